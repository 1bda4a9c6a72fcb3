package androidx.camera.core;

/** Stand-in for CameraX's configuration (the camera is a device). */
public final class CameraXConfig {
    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
