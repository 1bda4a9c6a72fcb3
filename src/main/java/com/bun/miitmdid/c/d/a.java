/*
 * Implements InnerIdSupplier for identifier lookups, but every interface method, from the support
 * checks through the OAID, VAID, UDID and AAID getters to shutDown, is native, so the Java class
 * only holds the Context and starting field values.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

// Class, field and method names are bound by the native library and must stay as they are.
public class a implements InnerIdSupplier {
    private SupplierListener f;
    /**
     * The fields start as false and empty strings rather than null.
     */
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private Context a;

    public a(Context context) {
        this.a = context;
    }

    /**
     * These static native helpers take the instance as their first argument.
     */
    static native Context access$7700(a p0);

    static native String access$7800(a p0, String p1);

    static native void access$7900(a p0);

    private native void b();

    @Override
    public native boolean a();

    @Override
    public native void a(SupplierListener supplierListener);

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getUDID();

    @Override
    public native String getAAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
