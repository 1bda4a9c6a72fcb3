package com.example.athree_cameraWeb.control.web

/**
 * webView调Android，或者Android调H5事件类型
 */
enum class EventType(val value: Int) {

    /*连接类event */

    //WIFI连接相机
    CONNECT_BY_WIFI(10),

    //连接已连接的相机wifi
    CONNECT_TO_WIFI(11),

    //蓝牙连接相机
    CONNECT_BY_BLUETOOTH(12),

    //断开连接
    DISCONNECT(13),

    //查看当前是否链接状态
    IS_CONNECTED(2),

    /*监听类event*/

    //监听预览流打开
    OBSERVE_PREVIEW_OPEN(30),

    //监听预览流闲置
    OBSERVE_PREVIEW_IDLE(31),

    //监听预览流错误
    OBSERVE_PREVIEW_ERROR(32),

    //监听相机状态变化
    OBSERVE_CAMERA_STATUS_CHANGED(33),

    //监听相机连接错误
    OBSERVE_CAMERA_CONNECTION_ERROR(34),

    //监听SD卡状态变化
    OBSERVE_CAMERA_SD_CARD_STATE_CHANGED(35),

    //监听相机存储空间变化
    OBSERVE_CAMERA_STORAGE_CHANGED(36),

    //监听低电量
    OBSERVE_LOW_BATTERY(37),

    //监听充电
    OBSERVE_POWER_CHANGE(38),

    //监听录像或者拍照开始
    OBSERVE_CAPTURE_STARTING(39),

    //监听录像或者拍照进行中
    OBSERVE_CAPTURE_WORKING(310),

    //监听录像或者拍照停止
    OBSERVE_CAPTURE_STOPPING(311),

    //监听录像或者拍照结束
    OBSERVE_CAPTURE_FINISH(312),

    //监听录像或者拍照计数变化
    OBSERVE_CAPTURE_COUNT_CHANGED(313),

    //监听录像或者拍照已录制时间变化
    OBSERVE_CAPTURE_TIME_CHANGED(314),

    //监听蓝牙搜索启动成功
    OBSERVE_BLUETOOTH_SCAN_START_SUCCESS(315),

    //监听蓝牙搜索启动失败
    OBSERVE_BLUETOOTH_SCAN_START_FAILED(316),

    //监听蓝牙搜索中
    OBSERVE_BLUETOOTH_SCANNING(317),

    //监听蓝牙搜索结束
    OBSERVE_BLUETOOTH_SCAN_FINISH(318),

    //监听WIFI是否连接
    OBSERVE_WIFI_CONNECT_CHANGED(319),

    //监听WIFI状态变化
    OBSERVE_WIFI_STATE_CHANGE(320),

    //监听WIFI扫描
    OBSERVE_WIFI_SCANNING(321),

    //监听网络不可用
    OBSERVE_NETWORK_DISCONNECT(322),

    //监听网络可用
    OBSERVE_NETWORK_CONNECT(323),

    //监听光线传感器
    OBSERVE_LIGHT_SENSOR(324),

    //监听压力传感器(气压计)
    OBSERVE_PRESSURE_SENSOR(325),

    //监听陀螺仪传感器
    OBSERVE_GYROSCOPE_SENSOR(326),

    //监听屏幕旋转
    OBSERVE_SCREEN_ORIENTATION(327),

    /*拍摄类event*/
    //开启预览流
    START_PREVIEW_STREAM(40),

    //关闭预览流
    CLOSE_PREVIEW_STREAM(41),

    //开启直播流
    START_LIVE(42),

    //关闭直播流
    CLOSE_LIVE(43),

    //开启普通图片拍照
    CAPTURE_NORMAL(50),

    //开启HDR拍照
    CAPTURE_HDR(51),

    //开启定时拍摄
    START_CAPTURE_INTERVAL_SHOOTING(52),

    //关闭定时拍摄
    CLOSE_CAPTURE_INTERVAL_SHOOTING(53),

    //设置定时拍摄
    SET_CAPTURE_INTERVAL_SHOOTING(54),

    //开启间隔拍摄
    START_CAPTURE_TIME_LAPSE(55),

    //关闭间隔拍摄
    CLOSE_CAPTURE_TIME_LAPSE(56),

    //设置间隔拍摄
    SET_CAPTURE_TIME_LAPSE(57),

    //开启普通录像
    START_RECORD_NORMAL(58),

    //关闭普通录像
    CLOSE_RECORD_NORMAL(59),

    //开启HDR录像
    START_RECORD_HDR(510),

    //关闭HDR录像
    CLOSE_RECORD_HDR(511),

    //获取当前拍摄模式
    CURRENT_CAPTURE_TYPE(512),

    //设置蜂鸣器开关
    SET_CAMERA_BEEP_SWITCH(513),

    //获取蜂鸣器开关状态
    GET_CAMERA_BEEP_SWITCH(514),

    //设置EV
    SET_CAMERA_EXPOSURE_EV(515),

    //设置AEB
    SET_CAMERA_AEB_CAPTURE_NUM(516),

    //设置曝光模式
    SET_CAMERA_EXPOSURE_MODE(517),

    //设置视野
    SET_CAMERA_FOV_TYPE_TO_CAMERA(518),

    //设置伽马值
    SET_CAMERA_GAMMA_MODE_TO_CAMERA(519),

    //设置ISO
    SET_CAMERA_ISO(520),

    //设置ISO上限
    SET_CAMERA_ISO_TOP_LIMIT(521),

    //设置快门模式
    SET_CAMERA_SHUTTER_MODE(522),

    //设置自定义快门值
    SET_CAMERA_SHUTTER_SPEED(523),

    //设置预览流延迟
    SET_CAMERA_LATENCY_TO_CAMERA(524),

    //设置白平衡
    SET_CAMERA_WHITE_BALANCE(525),

    //设置自定义白平衡
    SET_CAMERA_WHITE_BALANCE_VALUE(526),

    //设置拍摄分辨率
    SET_CAMERA_PHOTO_SIZE_TO_CAMERA(527),

    //设置是否拍摄RAW
    SET_CAMERA_RAW_TO_CAMERA(528),

    /**设置类event*/
    //校准相机陀螺仪
    CALIBRATE_GYRO(60),

    //格式化设备存储
    FORMAT_STORAGE(61),

    //从相机中删除一个或多个文件
    DELETE_FILE_LIST(62),

    //开始蓝牙搜索
    START_BLUETOOTH_SCAN(63),

    //停止蓝牙扫描
    STOP_BLUETOOTH_SCAN(64),

    //开始Wi-Fi（无线）扫描
    START_WIFI_SCAN(65),

    //获取GPS位置信息
    GPS_LOCATION(66),

    //开始监听光线传感器
    START_LIGHT_SENSOR(68),

    //停止监听光线传感器
    STOP_LIGHT_SENSOR(69),

    //开始监听压力传感器
    START_PRESSURE_SENSOR(610),

    //停止监听压力传感器
    STOP_PRESSURE_SENSOR(611),

    //开始监听陀螺仪
    START_GYROSCOPE_SENSOR(612),

    //停止监听陀螺仪
    STOP_GYROSCOPE_SENSOR(613),

    //ONE X2相机模式状态切换
    ONE_X2_SWITCH(70),

    //获取ONE X2当前模式
    GET_ONE_X2_CURRENT_CAMERA_MODE(71),

    //获取ONE X2当前对焦镜头
    GET_ONE_X2_CURRENT_FOCUS_SENSOR(72),

    /*Get类event*/
    //获取相机类型
    GET_CAMERA_TYPE(80),

    //获取相机版本
    GET_CAMERA_VERSION(81),

    //获取相机序列号
    GET_CAMERA_SERIAL(82),

    //获取OFFSET->V1
    GET_MEDIA_OFFSET(83),

    //获取OFFSET->V2
    GET_MEDIA_OFFSET_V_2(84),

    //获取OFFSET->V3
    GET_MEDIA_OFFSET_V_3(85),

    //获取是否自拍
    GET_CAMERA_SELFIE(86),

    //获取陀螺仪时间戳
    GET_GYRO_TIME_STAMP(87),

    //获取电池类型
    GET_BATTERY_TYPE(88),

    //获取当前电池电量
    GET_CAMERA_CURRENT_BATTERY_LEVEL(89),

    //是否充电中
    GET_CAMERA_CHARGING(810),

    //获取SD卡内存总空间
    GET_CAMERA_STORAGE_TOTAL_SPACE(811),

    //获取SD卡内存剩余空间
    GET_CAMERA_STORAGE_FREE_SPACE(812),

    //获取SD卡是否可用
    GET_SD_CARD_ENABLED(813),

    //获取预览流分辨率
    GET_SUPPORTED_PREVIEW_STREAM_RESOLUTION(814),

    //获取本地图片地址
    HTTP_PREFIX(815),

    //获取H5图片地址
    ALL_FILE_URL(816),

    /*APP*/
    APP_PHOTO_OR_VIDEO(90),

    //读取App存储内容
    APP_READ_CACHE(91),

    //存储内容到APP中
    APP_WRITE_CACHE(92),

    //下载并安装APP
    APP_DOWNLOAD_AND_INSTALL(93),

    //升级H5
    APP_UPDATE_H5(94),

    //分享至微信小程序
    APP_WECHAT_SHARE_APPLETS(95),

    //获取版本信息
    APP_VERSION_INFO(96),

    //开启VPN
    APP_START_VPN(97),

    //停止VPN
    APP_STOP_VPN(98),

    //VPN是否开启
    APP_VPN_RUNNING(99),

    //获取状态栏高度
    APP_STATUS_BAR_HEIGHT(910),

    /*系统相关*/
    //检查是否支持光线传感器
    SYSTEM_SUPPORT_LIGHT_SENSOR(100),

    //检查是否支持压力传感器
    SYSTEM_SUPPORT_PRESSURE_SENSOR(101),

    //检查是否支持陀螺仪
    SYSTEM_SUPPORT_GYROSCOPE_SENSOR(102),

    //相机固件升级
    CAMERA_FIRMWARE_UPDATE(103),

    //屏幕旋转
    SCREEN_ROTATION(104);


    companion object {
        fun valueOf(value: Int): EventType? {
            for (e in EventType.values()) {
                if (e.value == value) {
                    return e
                }
            }
            return null
        }
    }
}
