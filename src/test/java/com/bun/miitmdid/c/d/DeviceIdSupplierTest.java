/*
 * Checks class a, built on the Robolectric application, after the miitmdid library is loaded once
 * for the whole class. Each test sets the device IDs as the system properties miit.oaid and
 * miit.vaid. It then builds an a and asserts what the listener call, the getters and the static
 * access$ methods return. The properties are cleared after every test, so one test's IDs never
 * carry into the next.
 */
package com.bun.miitmdid.c.d;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The device-ID supplier's native methods, through the native stand-in the host app loads. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdSupplierTest {
    @BeforeClass
    public static void loadLibrary() {
        // Loaded a single time for the class; every test below calls into the native methods it
        // provides.
        System.loadLibrary("miitmdid");
    }

    @After
    public void clearDevice() {
        // System properties are process-wide, so without this clearing the OAID set by an earlier
        // test would make aDeviceWithoutOaidIsNotSupported see a supported device.
        System.clearProperty("miit.oaid");
        System.clearProperty("miit.vaid");
    }

    @Test
    public void readsTheDeviceIdsAndTellsTheListener() {
        System.setProperty("miit.oaid", "OAID-7A51");
        System.setProperty("miit.vaid", "VAID-22");
        a supplier = new a(RuntimeEnvironment.getApplication());
        List<Object> told = new ArrayList<>();
        // The listener is expected to be called exactly once, before a() returns, with true and
        // the instance itself, so told holds [true, supplier] when the assertions run.
        supplier.a((supported, ids) -> { told.add(supported); told.add(ids); });
        assertEquals(2, told.size());
        assertEquals(true, told.get(0));
        assertSame(supplier, told.get(1));
        assertEquals("OAID-7A51", supplier.getOAID());
        assertEquals("VAID-22", supplier.getVAID());
        // No AAID property is ever set, so an empty string rather than null is expected.
        assertEquals("", supplier.getAAID());
        assertTrue(supplier.isSupported() && supplier.a());
    }

    @Test
    public void theStaticAccessorsGiveContextIdAndFillTheIds() {
        System.setProperty("miit.oaid", "OAID-7A51");
        a supplier = new a(RuntimeEnvironment.getApplication());
        // Each of the three static access methods takes the instance: the first returns the
        // context it was built with, the second looks up one ID by name, and the third fills the
        // getters, after which isSupported holds.
        assertSame(RuntimeEnvironment.getApplication(), a.access$7700(supplier));
        assertEquals("OAID-7A51", a.access$7800(supplier, "oaid"));
        a.access$7900(supplier);
        assertEquals("OAID-7A51", supplier.getOAID());
        assertTrue(supplier.isSupported());
    }

    @Test
    public void aDeviceWithoutOaidIsNotSupported() {
        a supplier = new a(RuntimeEnvironment.getApplication());
        assertFalse(supplier.a());
        // A null listener must not throw; with no miit.oaid set, a() and isSupported both stay
        // false and getOAID gives an empty string.
        supplier.a(null);
        assertFalse(supplier.isSupported());
        assertEquals("", supplier.getOAID());
    }
}
