/*
 * Each acquire call returns a new 16384-byte heap buffer; nothing is kept or reused.
 */
package com.example.athree_cameraWeb.util;

import java.nio.ByteBuffer;

public class ByteBufferPool {
    private static final int BUFFER_SIZE = 16384;

    public static ByteBuffer acquire() {
        return ByteBuffer.allocate(BUFFER_SIZE);
    }
}
