package com.bun.supplier;

/** Stand-in for the device-ID service: what one supplier of device IDs offers. */
public interface InnerIdSupplier {
    /** Whether the IDs have been read. */
    boolean a();

    /** Reads the IDs and tells the listener. */
    void a(SupplierListener listener);

    String getOAID();

    String getVAID();

    String getUDID();

    String getAAID();

    boolean isSupported();

    void shutDown();
}
