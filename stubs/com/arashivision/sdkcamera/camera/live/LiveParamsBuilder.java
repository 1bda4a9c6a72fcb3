package com.arashivision.sdkcamera.camera.live;

/** Stand-in for the camera SDK: the settings of a live stream. */
public class LiveParamsBuilder {
    public String rtmp;
    public int width;
    public int height;
    public int fps;
    public int bitrate;
    public boolean panorama;

    public LiveParamsBuilder setRtmp(String rtmp) {
        this.rtmp = rtmp;
        return this;
    }

    public LiveParamsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public LiveParamsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public LiveParamsBuilder setFps(int fps) {
        this.fps = fps;
        return this;
    }

    public LiveParamsBuilder setBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public LiveParamsBuilder setPanorama(boolean panorama) {
        this.panorama = panorama;
        return this;
    }
}
