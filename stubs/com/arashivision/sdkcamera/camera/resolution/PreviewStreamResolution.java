package com.arashivision.sdkcamera.camera.resolution;

/** Stand-in for the camera SDK: the preview stream sizes. */
public enum PreviewStreamResolution {
    STREAM_368_368_30FPS(368, 368, 30),
    STREAM_1152_1152_30FPS(1152, 1152, 30),
    STREAM_1440_720_30FPS(1440, 720, 30),
    STREAM_2560_1280_30FPS(2560, 1280, 30),
    STREAM_3840_1920_30FPS(3840, 1920, 30),
    STREAM_5760_2880_30FPS(5760, 2880, 30);

    public final int width;
    public final int height;
    public final int fps;

    PreviewStreamResolution(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
