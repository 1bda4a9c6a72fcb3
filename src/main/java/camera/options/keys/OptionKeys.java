/*
 * Holds static lookups with no shared state: a translation of five error codes into other codes,
 * the full property-name list that CameraOptions uses for non-BLE connections, and the photography
 * option names read by reflection from OneDriverInfo.PhotographyOptions. Each list method builds
 * its list anew on every call, so the methods can be called in any order.
 */
package camera.options.keys;

import com.arashivision.onecamera.OneDriverInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionKeys {
    // Translates a few known error codes; all others pass through unchanged.
    public static int mapErrorCode(int code) {
        // For example, -500 returns -14172 and -214 returns -14041, while an unlisted code such as
        // 0 or -7 comes back unchanged. Applying the mapping twice gives the same result as
        // applying it once, because none of the five outputs is itself one of the listed inputs.
        switch (code) {
        case -500:
            return -14172;

        case -501:
            return -14173;

        case -502:
            return -14169;

        case -213:
            return -14175;

        case -214:
            return -14041;

        default:
            return code;
        }
    }
    public static List<String> getPropertyNames() {
        // The result is a fixed-size view from Arrays.asList, so callers cannot add or remove
        // names. Names come back in the order written here, and this list is a superset of the
        // default BLE list in CameraOptions.
        return Arrays.asList(
                "video_resolution-width",
                "video_resolution-height",
                "video_resolution-fps",
                "video_bitrate",
                "photo_size-width",
                "photo_size-height",
                "image_flicker",
                "origin_offset",
                "battery_status-power_type",
                "battery_status-battery_level",
                "battery_status-battery_scale",
                "battery_status-battery_type",
                "chargebox_connected_state",
                "chargingbox_battery_status-battery_type",
                "chargingbox_battery_status-power_type",
                "chargingbox_battery_status-battery_level",
                "chargingbox_battery_status-battery_scale",
                "local_time",
                "time_zone_seconds_from_gmt",
                "mute",
                "serial_number",
                "activate_time",
                "pressoptions-click",
                "pressoptions-doubleclick",
                "pressoptions-tripleclick",
                "pressoptions-longpress",
                "pressoptions-shutdown_click",
                "pressoptions-shutdown_double_click",
                "pressoptions-shutdown_triple_click",
                "pressoptions-shutdown_long_press",
                "pressoptions-shutdown_short_press",
                "storage_state-card_state",
                "storage_state-card_location",
                "storage_state-free_space",
                "storage_state-total_space",
                "media_offset",
                "media_offset_v2",
                "media_offset_v3",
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
    }
    public static List<String> getPhotographyOptionNames() {
        // Unlike the multi-video lookup in CameraOptions, this one has no camera-type check and
        // always reads PhotographyOptions.
        List<String> result = new ArrayList<>();
        String fieldType;
        // Only the fields declared directly on PhotographyOptions are seen, in an order the
        // reflection API does not guarantee.
        Field[] fields = OneDriverInfo.PhotographyOptions.class.getDeclaredFields();
        for (Field field : fields) {
            fieldType = field.getType().toString();
            // The type check compares the text of Class.toString(), which for String is "class
            // java.lang.String", and fields of any other type are skipped.
            if (fieldType.equals("class java.lang.String")) {
                try {
                    // Passing null reads the field as a static field. An IllegalAccessException is
                    // printed and that field is omitted, so the result is never null but may be
                    // empty.
                    result.add((String) field.get(null));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
