/*
 * Answers per-camera capability questions using a camera type and a connection type that are fixed
 * at construction. It reports which mode ids apply and which multi-video option names are declared
 * on OneDriverInfo.MultiVideoOptions. It also chooses which property names to request and says
 * whether the type belongs to a fixed extended set. Each method is a lookup over the two final
 * fields, so an instance can be queried in any order, any number of times. Property names for
 * non-BLE connections come from OptionKeys, while BLE connections use lists kept here.
 */
package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCamera;
import com.arashivision.insta360.basecamera.camera.CameraType;
import com.arashivision.onecamera.OneDriverInfo;

import camera.options.keys.OptionKeys;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CameraOptions {
    /**
     * Both fields are set once by the constructor, and cameraType must be non-null for the lookups
     * that call ordinal() on it.
     */
    public final CameraType cameraType;
    public final BaseCamera.ConnectType connectType;

    // Camera types are matched by their position in the enum.
    public int[] getModeIds() {
        // A new array is built on each call, so callers may change the result without affecting
        // later calls. Ordinal 2 yields seven ids, ordinal 10 yields five, and any other type
        // yields an empty array rather than null.
        switch (cameraType.ordinal()) {
            case 2:
                return new int[] {1, 6, 7, 2, 9, 12, 17};
            case 10:
                return new int[] {1, 6, 7, 9, 17};
            default:
                return new int[0];
        }
    }

    public List<String> getMultiVideoOptionNames() {
        // Ordinals 2 and 10 share one path, and any other type gets an immutable empty list.
        switch (cameraType.ordinal()) {
            case 2:
            case 10:
                List<String> optionNames = new ArrayList<>();
                // getDeclaredFields returns only the fields declared on MultiVideoOptions itself,
                // in no guaranteed order, so the order of the names is not fixed.
                Field[] fields = OneDriverInfo.MultiVideoOptions.class.getDeclaredFields();
                for (Field field : fields) {
                    String fieldType = field.getType().toString();
                    // Only fields whose declared type is String are kept, and fields of any other
                    // type are skipped.
                    if (fieldType.equals("class java.lang.String")) {
                        try {
                            // Passing null reads the field as a static field. A field that cannot
                            // be accessed is printed and left out, so the list can be shorter than
                            // the number of String fields.
                            optionNames.add((String) field.get(null));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return optionNames;
            default:
                return Collections.emptyList();
        }
    }

    public List<String> getPropertyNames() {
        List<String> result = null;
        // Only a BLE connection uses the lists kept here, and any other connection type, including
        // null, falls through to OptionKeys.
        if (connectType == BaseCamera.ConnectType.BLE) {
            switch (cameraType.ordinal()) {
                // Ordinal 8 gets a three-name list. The default list is a subset of the OptionKeys
                // names that leaves out entries such as photo_size, pressoptions, battery_type,
                // card_location and media_offset_v2/v3.
                case 8:
                    result = Arrays.asList(
                            "camera_type",
                            "serial_number",
                            "media_offset"
                    );
                    break;
                default:
                    result = Arrays.asList(
                            "video_resolution-width",
                            "video_resolution-height",
                            "video_resolution-fps",
                            "video_bitrate",
                            "image_flicker",
                            "origin_offset",
                            "battery_status-power_type",
                            "battery_status-battery_level",
                            "battery_status-battery_scale",
                            "chargebox_connected_state",
                            "chargingbox_battery_status-power_type",
                            "chargingbox_battery_status-battery_level",
                            "chargingbox_battery_status-battery_scale",
                            "local_time",
                            "time_zone_seconds_from_gmt",
                            "mute",
                            "serial_number",
                            "activate_time",
                            "storage_state-card_state",
                            "storage_state-free_space",
                            "storage_state-total_space",
                            "media_offset",
                            "firmwarerevision",
                            "wifi_ssid",
                            "wifi_password",
                            "wifi_channel",
                            "wifi_mode",
                            "wifi_channel_country",
                            "authorization_id",
                            "second_stream_res",
                            "photo_sub_mode",
                            "video_sub_mode",
                            "camera_type",
                            "bt_remote_version",
                            "bt_remote_type",
                            "video_encode_type",
                            "sensor0_serial_vr360",
                            "sensor1_serial_vr360",
                            "sensor_serial_vr180",
                            "is_selfie",
                            "camera_posture",
                            "expect_output",
                            "focus_sensor",
                            "gyro_time_stamp",
                            "sensor_type",
                            "camera_language"
                    );
                    break;
            }
        } else {
            result = OptionKeys.getPropertyNames();
        }
        // Every branch assigns result, so the return is never null. Lists from Arrays.asList are
        // fixed-size, so a caller calling add or remove gets an UnsupportedOperationException.
        return result;
    }
    public CameraOptions(CameraType cameraType, BaseCamera.ConnectType connectType) {
        this.cameraType = cameraType;
        this.connectType = connectType;
    }


    public boolean isExtendedCamera() {
        // The list is rebuilt on each call, and contains compares with equals. A null cameraType
        // therefore gives false here, while the ordinal-based methods would throw.
        List<CameraType> extendedCameraList = Arrays.asList(
                CameraType.AKIKO,
                CameraType.DRONE,
                CameraType.ONERS,
                CameraType.ONEX2,
                CameraType.X3,
                CameraType.GO2
        );
        return extendedCameraList.contains(cameraType);
    }
}
