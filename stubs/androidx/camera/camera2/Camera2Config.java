package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

/** Stand-in for CameraX's Camera2 configuration (the camera is a device). */
public final class Camera2Config {
    public static CameraXConfig defaultConfig() {
        return new CameraXConfig();
    }
}
