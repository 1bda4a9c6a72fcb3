package com.arashivision.onecamera;

/** Stand-in for the camera SDK: the names of the camera's option keys. */
public class OneDriverInfo {
    public static class MultiVideoOptions {
        public static final String RESOLUTION = "multi_video_resolution";
        public static final String BITRATE = "multi_video_bitrate";
        public static final String FOV_TYPE = "multi_video_fov_type";
        public static final int VERSION = 1;
    }

    public static class PhotographyOptions {
        public static final String EXPOSURE_EV = "photography_exposure_ev";
        public static final String ISO = "photography_iso";
        public static final String SHUTTER_SPEED = "photography_shutter_speed";
        public static final String WHITE_BALANCE = "photography_white_balance";
        public static final int VERSION = 1;
    }
}
