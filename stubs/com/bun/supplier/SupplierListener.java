package com.bun.supplier;

/** Stand-in for the device-ID service: told whether the device gives IDs, with the supplier to read them from. */
public interface SupplierListener {
    void onSupport(boolean isSupported, InnerIdSupplier supplier);
}
