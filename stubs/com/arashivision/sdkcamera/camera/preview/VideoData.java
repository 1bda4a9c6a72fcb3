package com.arashivision.sdkcamera.camera.preview;

/** Stand-in for the camera SDK: one encoded preview frame, data[offset, offset + size). */
public class VideoData {
    public long timestamp;
    public byte[] data;
    public int offset;
    public int size;
}
