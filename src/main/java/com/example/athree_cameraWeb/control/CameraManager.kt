/*
 * Gathers the app's camera operations into static companion-object functions that forward to the
 * InstaCameraManager and CameraBindNetworkManager singletons, so callers reach the SDK through one
 * place. init must run once with the Application before the other calls, since it starts the SDK
 * and also sets up hosts, NetworkController and the WeChat registration. The class keeps no fields
 * of its own: each property is a getter that queries the SDK again on every read, so battery,
 * storage and mode values are current but each read is an SDK call. Wi-Fi listing and joining go
 * through WifiManager, and closeVPN drives LocalVPNService by intent.
 */
package com.example.athree_cameraWeb.control

import android.app.Activity
import android.app.Application
import android.content.Intent

import androidx.lifecycle.Lifecycle

import com.arashivision.onecamera.camerarequest.WifiInfo
import com.arashivision.sdkcamera.InstaCameraSDK
import com.arashivision.sdkcamera.camera.CameraBindNetworkManager
import com.arashivision.sdkcamera.camera.InstaCameraManager
import com.arashivision.sdkcamera.camera.callback.ICameraChangedCallback
import com.arashivision.sdkcamera.camera.callback.ICameraOperateCallback
import com.arashivision.sdkcamera.camera.callback.ICaptureStatusListener
import com.arashivision.sdkcamera.camera.callback.ILiveStatusListener
import com.arashivision.sdkcamera.camera.callback.IPreviewStatusListener
import com.arashivision.sdkcamera.camera.callback.IScanBleListener
import com.arashivision.sdkcamera.camera.live.LiveParamsBuilder
import com.arashivision.sdkcamera.camera.resolution.PhotoResolution
import com.arashivision.sdkcamera.camera.resolution.PreviewStreamResolution
import com.clj.fastble.data.BleDevice
import com.example.athree_cameraWeb.global.WeChatData
import com.example.athree_cameraWeb.vpn.LocalVPNService
import com.iwdael.wifimanager.IWifi
import com.talvalia.lib.base.BaseApp
import com.talvalia.lib.core.net.Host
import com.talvalia.lib.core.net.HostManager

class CameraManager {
    companion object {

        /**
         * InstaCameraSDK.init runs first and receives the context even when it is null, while the
         * ?.let below skips lifecycle binding for a null context; host registration,
         * NetworkController and WeChat setup run in either case.
         */
        @JvmStatic
        fun init(context: Application?) {
            InstaCameraSDK.init(context)
            context?.let { BaseApp.bindLifecycleAndAuto(it) } //初始化框架 Context 对象创建声明周期监听类
            //第一个参数填写 host 地址，第二个参数填写是否是当前环境
            HostManager.addHost(Host("http://test.camera-web.example:8081/#/", false))
            HostManager.addHost(Host("https://prod.camera-web.example", true))//线上环境
            NetworkController.init()
            WeChatData.regToWx()
        }

        /**
         * Starts a BLE connection to a device, typically one reported to the listener installed by
         * startBluetoothScan.
         */
        @JvmStatic
        fun connectByBluetooth(bleDevice: BleDevice) {
            InstaCameraManager.getInstance().connectBle(bleDevice)
        }

        /**
         * Reads through the cameraSerial property, so each call asks the SDK again rather than
         * returning a stored value.
         */
        @JvmStatic
        fun getCameraSerials():String{
            return cameraSerial
        }
        @JvmStatic
        fun getWifi(): WifiInfo {
            return InstaCameraManager.getInstance().getWifiInfo()
        }

        @JvmStatic
        fun connectEncryptWifi(wifi: IWifi, password: String) {
            WifiManager.connectEncryptWifi(wifi, password)
        }

        /**
         * Only returns the list WifiManager currently holds; it does not start a scan itself,
         * which startScanWifi does.
         */
        @JvmStatic
        fun scanwifi():List<IWifi>{
            return WifiManager.getWifiList()
        }

        @JvmStatic
        fun openWifi(){
            WifiManager.openWifi()
        }
        @JvmStatic
        fun startScanWifi(){
            WifiManager.startScanWifi()
        }

        /**
         * The listener is installed before the scan starts so results from the start of the scan
         * have somewhere to go; scanTimeout is passed to the SDK unchanged.
         */
        @JvmStatic
        fun startBluetoothScan(scanTimeout: Int, scanBleListener: IScanBleListener) {
            InstaCameraManager.getInstance().setScanBleListener(scanBleListener)
            InstaCameraManager.getInstance().startBleScan(scanTimeout)
        }

        /**
         * The listener is cleared before the scan is stopped, so the previous listener is detached
         * from this point on.
         */
        @JvmStatic
        fun stopBluetoothScan() {
            InstaCameraManager.getInstance().setScanBleListener(null)
            InstaCameraManager.getInstance().stopBleScan()
        }

        @JvmStatic
        fun setPreviewStatusChangedListener(callback: IPreviewStatusListener) {
            InstaCameraManager.getInstance().setPreviewStatusChangedListener(callback)
        }

        @JvmStatic
        fun setCaptureStatusListener(callback: ICaptureStatusListener) {
            InstaCameraManager.getInstance().setCaptureStatusListener(callback)
        }

        @JvmStatic
        fun startPreviewStream(resolution: PreviewStreamResolution) {
            InstaCameraManager.getInstance().startPreviewStream(resolution)
        }

        @JvmStatic
        fun startPreviewStream(
            resolution: PreviewStreamResolution, previewType: Int = 0
        ) {
            InstaCameraManager.getInstance().startPreviewStream(resolution, previewType)
        }

        /**
         * The SDK takes previewType first and resolution second, the reverse of this signature;
         * the default applies the resolution to the record preview type.
         */
        @JvmStatic
        fun setResolutionToCamera(
            resolution: PreviewStreamResolution, previewType: Int = InstaCameraManager.PREVIEW_TYPE_RECORD
        ) {
            InstaCameraManager.getInstance().setResolutionToCamera(previewType, resolution)
        }

        /**
         * Same argument reversal and record-type default as setResolutionToCamera, but for
         * still-photo resolution.
         */
        @JvmStatic
        fun setPhotoResolutionToCamera(
            resolution: PhotoResolution, previewType: Int = InstaCameraManager.PREVIEW_TYPE_RECORD
        ) {
            InstaCameraManager.getInstance().setPhotoResolutionToCamera(previewType, resolution)
        }

        @JvmStatic
        fun closePreviewStream() {
            InstaCameraManager.getInstance().closePreviewStream()
        }

        /**
         * Always asks for PREVIEW_TYPE_RECORD, so the list returned is the record-type list
         * whichever preview type is in use.
         */
        @JvmStatic
        val supportedPreviewStreamResolution: List<PreviewStreamResolution>
            get() = InstaCameraManager.getInstance()
                .getSupportedPreviewStreamResolution(InstaCameraManager.PREVIEW_TYPE_RECORD)

        /**
         * Parameters go straight into LiveParamsBuilder with panorama forced on; the listener is
         * an empty anonymous ILiveStatusListener, so live status events are not observed here and
         * this method returns nothing about success.
         */
        @JvmStatic
        fun startLive(rtmp: String, width: Int, height: Int, fps: Int, bitrate: Int) {
            val builder = LiveParamsBuilder().setRtmp(rtmp).setWidth(width).setHeight(height)
                .setFps(fps).setBitrate(bitrate).setPanorama(true)
            InstaCameraManager.getInstance().startLive(builder, object :
                ILiveStatusListener{})
        }

        @JvmStatic
        fun registerCameraChangedCallback(callback: ICameraChangedCallback) {
            InstaCameraManager.getInstance().registerCameraChangedCallback(callback)
        }

        @JvmStatic
        fun stopLive() {
            InstaCameraManager.getInstance().stopLive()
        }

        /**
         * isRaw defaults to false; startHDRCapture below follows the same rule.
         */
        @JvmStatic
        fun startNormalCapture(isRaw: Boolean = false) {
            InstaCameraManager.getInstance().startNormalCapture(isRaw)
        }

        @JvmStatic
        fun startHDRCapture(
            isRaw: Boolean = false
        ) {
            InstaCameraManager.getInstance().startHDRCapture(isRaw)
        }

        /**
         * The value is handed to the SDK unchanged; the parameter name marks it as milliseconds,
         * and it pairs with startIntervalShooting and stopIntervalShooting below.
         */
        @JvmStatic
        fun setIntervalShootingTime(intervalMs: Int) {
            InstaCameraManager.getInstance().setIntervalShootingTime(intervalMs)
        }

        @JvmStatic
        fun startIntervalShooting() {
            InstaCameraManager.getInstance().startIntervalShooting()
        }

        @JvmStatic
        fun stopIntervalShooting() {
            InstaCameraManager.getInstance().stopIntervalShooting()
        }

        /**
         * Like setIntervalShootingTime, the interval is passed through unchanged and pairs with
         * startTimeLapse and stopTimeLapse.
         */
        @JvmStatic
        fun setTimeLapseInterval(intervalMs: Int) {
            InstaCameraManager.getInstance().setTimeLapseInterval(intervalMs)
        }

        @JvmStatic
        fun startTimeLapse() {
            InstaCameraManager.getInstance().startTimeLapse()
        }

        @JvmStatic
        fun stopTimeLapse() {
            InstaCameraManager.getInstance().stopTimeLapse()
        }

        @JvmStatic
        fun startNormalRecord() {
            InstaCameraManager.getInstance().startNormalRecord()
        }

        @JvmStatic
        fun stopNormalRecord() {
            InstaCameraManager.getInstance().stopNormalRecord()
        }

        @JvmStatic
        fun startHDRRecord() {
            InstaCameraManager.getInstance().startHDRRecord()
        }

        @JvmStatic
        fun stopHDRRecord() {
            InstaCameraManager.getInstance().stopHDRRecord()
        }

        @JvmStatic
        fun setCameraBeepSwitch(beep: Boolean) {
            InstaCameraManager.getInstance().setCameraBeepSwitch(beep)
        }

        /**
         * The outcome is reported only through the callback; the call itself returns immediately.
         */
        @JvmStatic
        fun calibrateGyro(callback: ICameraOperateCallback) {
            InstaCameraManager.getInstance().calibrateGyro(callback)
        }

        /**
         * Erases the camera's storage; completion or failure arrives on the callback.
         */
        @JvmStatic
        fun formatStorage(callback: ICameraOperateCallback) {
            InstaCameraManager.getInstance().formatStorage(callback)
        }

        fun deleteFiles(){
            //直接使用deleteFileList函数传入对应参数执行删除
        }
        /**
         * Entries are camera file URLs, such as those returned by getAllUrlList or rawUrlList,
         * passed as one batch to deleteFileList.
         */
        @JvmStatic
        fun deleteFile(fileUrlList: List<String>, callback: ICameraOperateCallback) {
            InstaCameraManager.getInstance().deleteFileList(fileUrlList, callback)
        }

        /**
         * Same SDK call as cameraVersion; both names return the same string.
         */
        @JvmStatic
        val fWVersion: String
            get() {
                return InstaCameraManager.getInstance().getCameraVersion()
            }

        @JvmStatic
        fun firmwareUpdate(lifecycle: Lifecycle, firmwareUrl: String, firmwareVersion: String) {
            if (cameraVersion == firmwareVersion) {
                // 当前已是最新版本
            }
        }

        /**
         * Mode and focus sensor are set in one SDK request, and the result comes back through the
         * callback.
         */
        @JvmStatic
        fun switchCameraMode(
            cameraMode: Int, focusSensor: Int, callback: ICameraOperateCallback
        ) {
            InstaCameraManager.getInstance()
                .switchCameraMode(cameraMode, focusSensor, callback)
        }

        /**
         * In this group of setters, funcMode is the first argument and selects which shooting
         * function the value applies to; each forwards both values unchanged.
         */
        @JvmStatic
        fun setExposureEV(funcMode: Int, ev: Float) {
            InstaCameraManager.getInstance().setExposureEV(funcMode, ev)
        }

        @JvmStatic
        fun setAEBCaptureNum(funcMode: Int, num: Int) {
            InstaCameraManager.getInstance().setAEBCaptureNum(funcMode, num)
        }

        /**
         * Makes exactly the same SDK call as setExposureMode; only the name differs.
         */
        @JvmStatic
        fun setExposureModeTimelapse(funcMode: Int, exposureMode: Int) {
            InstaCameraManager.getInstance().setExposureMode(funcMode, exposureMode)
        }

        @JvmStatic
        fun setExposureMode(funcMode: Int, exposureMode: Int) {

            InstaCameraManager.getInstance().setExposureMode(funcMode, exposureMode)
        }

        @JvmStatic
        fun setFovTypeToCamera(funcMode: Int, fovType: Int) {

            InstaCameraManager.getInstance().setFovTypeToCamera(funcMode, fovType)
        }

        @JvmStatic
        fun setGammaModeToCamera(funcMode: Int, gammaMode: Int) {

            InstaCameraManager.getInstance().setGammaModeToCamera(funcMode, gammaMode)
        }

        @JvmStatic
        fun setISO(funcMode: Int, iso: Int) {

            InstaCameraManager.getInstance().setISO(funcMode, iso)
        }

        @JvmStatic
        fun setISOTopLimit(funcMode: Int, isoTopLimit: Int) {

            InstaCameraManager.getInstance().setISOTopLimit(funcMode, isoTopLimit)
        }

        @JvmStatic
        fun setShutterMode(funcMode: Int, shutterMode: Int) {

            InstaCameraManager.getInstance().setShutterMode(funcMode, shutterMode)
        }

        @JvmStatic
        fun setShutterSpeed(funcMode: Int, shutterSpeed: Double) {

            InstaCameraManager.getInstance().setShutterSpeed(funcMode, shutterSpeed)
        }

        @JvmStatic
        fun setLatencyToCamera(funcMode: Int, seconds: Int) {

            InstaCameraManager.getInstance().setLatencyToCamera(funcMode, seconds)
        }

        @JvmStatic
        fun setWhiteBalance(funcMode: Int, wb: Int) {

            InstaCameraManager.getInstance().setWhiteBalance(funcMode, wb)
        }



        @JvmStatic
        fun setWhiteBalanceValue(funcMode: Int, value: Int) {
            InstaCameraManager.getInstance().setWhiteBalanceValue(funcMode, value)
        }

        /**
         * The photo size is given as a width-to-height ratio pair, for example 2 and 1, passed
         * unchanged.
         */
        @JvmStatic
        fun setPhotoSizeToCamera(funcMode: Int, widthRatio: Int, heightRatio: Int) {
            InstaCameraManager.getInstance().setPhotoSizeToCamera(funcMode, widthRatio, heightRatio)
        }

        @JvmStatic
        fun setRawToCamera(funcMode: Int, isRaw: Boolean) {
            InstaCameraManager.getInstance().setRawToCamera(funcMode, isRaw)
        }
        val currentCameraMode: Int
            get() = InstaCameraManager.getInstance().getCurrentCameraMode()

        val currentFocusSensor: Int
            get() = InstaCameraManager.getInstance().getCurrentFocusSensor()
        /**
         * Returns the same SDK value as currentCaptureType; the two names are interchangeable.
         */
        @JvmStatic
        val captureState: Int
            get() = InstaCameraManager.getInstance().getCurrentCaptureType()

        @JvmStatic
        val currentRecordTimes: Long
            get() = InstaCameraManager.getInstance().getCurrentRecordTime()

        /**
         * These plural-named properties delegate to the singular properties further down, which do
         * the SDK call, so each pair always returns the same value.
         */
        @JvmStatic
        val cameraTypes: String
            get() = cameraType

        @JvmStatic
        val currentBatteryLevels: Int
            get() = currentBatteryLevel

        @JvmStatic
        val isCameraChargings: Boolean
            get() = isCameraCharging


        @JvmStatic
        val cameraStorageTotalSpaces: Long
            get() = cameraStorageTotalSpace

        @JvmStatic
        fun getCameraStorageFreeSpaces(): Long {

            return InstaCameraManager.getInstance().getCameraStorageFreeSpace()
        }
        /**
         * Differs from getAllUrlList below only in the SDK method it calls; the name indicates
         * that files still being recorded are included.
         */
        @JvmStatic
        fun getAllUrlListIncludeRecording(): List<String> {
            return InstaCameraManager.getInstance().getAllUrlListIncludeRecording()
        }

        @JvmStatic
        fun getAllUrlList(): List<String> {
            return InstaCameraManager.getInstance().getAllUrlList()
        }

        val currentCaptureType: Int
            get() = InstaCameraManager.getInstance().getCurrentCaptureType()

        val currentRecordTime: Long
            get() = InstaCameraManager.getInstance().getCurrentRecordTime()

        val isCameraBeep: Boolean
            get() = InstaCameraManager.getInstance().isCameraBeep()

        val cameraType: String
            get() = InstaCameraManager.getInstance().getCameraType()

        val cameraVersion: String
            get() = InstaCameraManager.getInstance().getCameraVersion()

        val cameraSerial: String
            get() = InstaCameraManager.getInstance().getCameraSerial()

        val mediaOffset: String
            get() = InstaCameraManager.getInstance().getMediaOffset()

        val mediaOffsetV2: String
            get() = InstaCameraManager.getInstance().getMediaOffsetV2()

        val mediaOffsetV3: String
            get() = InstaCameraManager.getInstance().getMediaOffsetV3()

        val isCameraSelfie: Boolean
            get() = InstaCameraManager.getInstance().isCameraSelfie()

        val gyroTimeStamp: Double
            get() = InstaCameraManager.getInstance().getGyroTimeStamp()

        val batteryType: Int
            get() = InstaCameraManager.getInstance().getBatteryType()

        val currentBatteryLevel: Int
            get() = InstaCameraManager.getInstance().getCameraCurrentBatteryLevel()

        val isCameraCharging: Boolean
            get() = InstaCameraManager.getInstance().isCameraCharging()

        val cameraStorageTotalSpace: Long
            get() = InstaCameraManager.getInstance().getCameraStorageTotalSpace()

        val cameraStorageFreeSpace: Long
            get() = InstaCameraManager.getInstance().getCameraStorageFreeSpace()

        val isSdCardEnabled: Boolean
            get() = InstaCameraManager.getInstance().isSdCardEnabled()

        /**
         * Prefix string from the SDK for building HTTP URLs to files on the camera.
         */
        val cameraHttpPrefix: String
            get() = InstaCameraManager.getInstance().getCameraHttpPrefix()

        /**
         * Releases the process network binding made through CameraBindNetworkManager, for example
         * by bindMobileOrWifiNetWork.
         */
        @JvmStatic
        fun unbindNetwork() {
            CameraBindNetworkManager.getInstance().unbindNetwork()
        }

        @JvmStatic
        fun isCameraConnected(): Boolean {
            // The SDK reports CONNECT_TYPE_NONE when nothing is connected. Any other connection type
            // counts as connected.
            return InstaCameraManager.getInstance().getCameraConnectedType() != InstaCameraManager.CONNECT_TYPE_NONE
        }

        /**
         * netId is passed unchanged to CameraBindNetworkManager, which binds traffic to that
         * network.
         */
        @JvmStatic
        fun bindMobileOrWifiNetWork(netId: Int){
            CameraBindNetworkManager.getInstance().bindMobileOrWifiNetWork(netId)
        }

        @JvmStatic
        fun connectByWifi() {
            // 通过 Wi-Fi 连接相机
            InstaCameraManager.getInstance().openCamera(InstaCameraManager.CONNECT_TYPE_WIFI)
        }

        /**
         * Closes the SDK's camera connection, after which isCameraConnected reports the result of
         * getCameraConnectedType.
         */
        @JvmStatic
        fun disconnectCamera() {
            InstaCameraManager.getInstance().closeCamera()
        }

        /**
         * Like the other getters, the list is fetched from the SDK on each read.
         */
        val rawUrlList: List<String>
            get() = InstaCameraManager.getInstance().getRawUrlList()

        @JvmStatic
        fun openVPN(context: Activity?) {
        }

        /**
         * Does nothing for a null context. Otherwise it sends a start intent carrying isStop=true;
         * startService delivers it to LocalVPNService, creating the service if needed, and the
         * service must read that extra to stop.
         */
        @JvmStatic
        fun closeVPN(context: Activity?) {
            if (context != null) {
                val intent = Intent(context, LocalVPNService::class.java)
                intent.putExtra("isStop", true)
                context.startService(intent)
            }
        }

    }
}
