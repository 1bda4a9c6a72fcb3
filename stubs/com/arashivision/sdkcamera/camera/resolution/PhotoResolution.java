package com.arashivision.sdkcamera.camera.resolution;

/** Stand-in for the camera SDK: the photo sizes. */
public enum PhotoResolution {
    RES_4000_3000(4000, 3000),
    RES_6080_3040(6080, 3040),
    RES_11968_5984(11968, 5984);

    public final int width;
    public final int height;

    PhotoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
