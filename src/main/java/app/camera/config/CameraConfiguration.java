/*
 * Supplies the camera manager with its configuration: eight supported camera types, empty lists
 * for authorization, activation checks and forbidden activation, and a check for a VPN set up by
 * another app. When cameras are opened, any listed camera on a different connect type is
 * destroyed. The constructor ignores its argument, and the class keeps no state.
 */
package app.camera.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.arashivision.insta360.basecamera.CameraModule;
import com.arashivision.insta360.basecamera.camera.BaseCamera;
import com.arashivision.insta360.basecamera.camera.CameraManager;
import com.arashivision.insta360.basecamera.camera.CameraType;
import com.arashivision.insta360.basecamera.camera.check.ICameraCheck;
import com.arashivision.sdkcamera.camera.InstaCameraManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraConfiguration implements CameraManager.IConfiguration {
    public CameraConfiguration(InstaCameraManager instaCameraManager) {
    }

    @Override
    public List<CameraType> getSupportCamera() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove types.
        return Arrays.asList(
                CameraType.NANOS,
                CameraType.AKIKO,
                CameraType.ONERS,
                CameraType.ONEX,
                CameraType.ONEX2,
                CameraType.GO2,
                CameraType.DRONE,
                CameraType.X3
        );
    }


    @Override
    public boolean isVpnEstablishedByOtherApp() {
        // 检查当前系统网络中是否存在 VPN
        try {
            // A null context or any other failure here is caught below, and the method then
            // returns false.
            ConnectivityManager cm = (ConnectivityManager) CameraModule.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                Network[] activeNetworks = cm.getAllNetworks();
                for (Network activeNetwork : activeNetworks) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(activeNetwork);
                    // Only networks of type VPN count. A null NetworkInfo, which can occur if the
                    // network disappears after getAllNetworks, is skipped.
                    if (null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Also reached after a caught exception, so a failed check is treated as no VPN.
        return false;
    }

    @Override
    public List<CameraType> getAuthorizationCamera() {
        // 创建返回的传值
        ArrayList<CameraType> cameraNeedAuth = new ArrayList<>();

        // 返回需要对相机进行鉴权操作的类型
        return cameraNeedAuth;
    }

    /**
     * 返回相机激活检查列表，当前为空
     */
    @Override
    public List<ICameraCheck> getCameraCheckActivationList(String serial, BaseCamera.ConnectType connectType) {
        return new ArrayList<>();
    }

    /**
     * 返回禁止激活的相机类型，当前为空
     */
    @Override
    public List<CameraType> getForbidActiveCamera() {
        return new ArrayList<>();
    }

    @Override
    public boolean onOpenCamera(BaseCamera.ConnectType connectType, List<BaseCamera> baseCameraList) {
        for (BaseCamera baseCamera : baseCameraList) {
            // Only cameras whose connect type differs from the requested one are destroyed.
            // Matching cameras stay open, and true is returned either way.
            if (baseCamera.getConnectType() != connectType) {
                CameraManager.getInstance().destroyCamera(baseCamera);
            }
        }
        return true;
    }

    @Override
    public boolean isAuthorized(String serial) {
        // Every serial is reported as not authorized.
        return false;
    }


    /**
     * 是否获取陀螺仪数据和预览流
     *
     * @return 开启：true，不开启：false
     */
    @Override
    public boolean savePreviewStreamAndGyroData() {
        return false;
    }
}
