/*
 * Holds one shared camera list: addCamera appends (duplicates too), destroyCamera removes one
 * match, and getCameras returns a copy.
 */
package com.arashivision.insta360.basecamera.camera;

import com.arashivision.insta360.basecamera.camera.check.ICameraCheck;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the camera SDK's camera list and the configuration the app gives it. */
public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();
    private final List<BaseCamera> cameras = new ArrayList<>();

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public void addCamera(BaseCamera camera) {
        cameras.add(camera);
    }

    public List<BaseCamera> getCameras() {
        return new ArrayList<>(cameras);
    }

    public void destroyCamera(BaseCamera camera) {
        cameras.remove(camera);
    }

    /** What the app tells the SDK about cameras, networks and activation. */
    public interface IConfiguration {
        List<CameraType> getSupportCamera();

        boolean isVpnEstablishedByOtherApp();

        List<CameraType> getAuthorizationCamera();

        List<ICameraCheck> getCameraCheckActivationList(String serial, BaseCamera.ConnectType connectType);

        List<CameraType> getForbidActiveCamera();

        boolean onOpenCamera(BaseCamera.ConnectType connectType, List<BaseCamera> baseCameraList);

        boolean isAuthorized(String serial);

        boolean savePreviewStreamAndGyroData();
    }
}
