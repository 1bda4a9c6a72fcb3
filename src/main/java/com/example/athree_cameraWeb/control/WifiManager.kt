/*
 * Controls Wi-Fi through an IWifiManager wrapper and reports network state changes to a callback.
 * The wrapper handles scanning, switching the radio and connecting, and is built lazily from
 * cameraWebModule.Mainactivity on first use. The object is also a broadcast receiver that
 * registers itself when first accessed; each broadcast schedules onWifiConnect through a single
 * replaceable job.
 */
package com.example.athree_cameraWeb.control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager as SystemWifiManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.athree_cameraWeb.cameraWebModule
import com.iwdael.wifimanager.IWifi
import com.iwdael.wifimanager.IWifiManager
import com.iwdael.wifimanager.OnWifiChangeListener
import com.iwdael.wifimanager.OnWifiConnectListener
import com.iwdael.wifimanager.OnWifiStateChangeListener
import com.talvalia.lib.base.BaseApp
import com.talvalia.lib.core.ext.delayLaunch
import com.talvalia.lib.core.utils.JLog
import kotlinx.coroutines.Job

object WifiManager : BroadcastReceiver() {
    private val wifiManager: IWifiManager by lazy {
        com.iwdael.wifimanager.WifiManager.create(cameraWebModule.Mainactivity)
    }
    private val systemWifiManager: SystemWifiManager by lazy {
        BaseApp.app.getSystemService(SystemWifiManager::class.java)
    }
    var wifiConnectJob: Job? = null
    /**
     * Does nothing by default; it runs for any network state broadcast that has connection info,
     * not only once a connection completes.
     */
    var onWifiConnect: (WifiInfo) -> Unit = {}
    fun openWifi() {
        wifiManager.openWifi()
    }
    fun closeWifi() {
        wifiManager.closeWifi()
    }
    fun connectEncryptWifi(wifi: IWifi, password: String) {
        // Both calls run inside the log message from left to right, so the current network is
        // dropped before the new one is joined.
        JLog.e(
            "aaa",
            "disConnectWifi = ${wifiManager.disConnectWifi()}, " +
                    "connectEncryptWifi = ${wifiManager.connectEncryptWifi(wifi, password)}"
        )
    }

    fun isOpened() = wifiManager.isOpened()
    fun getWifiList(): List<IWifi> = wifiManager.getWifi()
    fun connectOpenWifi(wifi: IWifi) {
        JLog.e(
            "aaa", "disConnectWifi = ${wifiManager.disConnectWifi()}, " +
                    "connectOpenWifi = ${wifiManager.connectOpenWifi(wifi)}"
        )
    }

    fun startScanWifi() {
        wifiManager.scanWifi()
    }

    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction(SystemWifiManager.NETWORK_STATE_CHANGED_ACTION)
        // Runs on first access to the object, so no broadcasts arrive until some member of it has
        // been used.
        BaseApp.app.registerReceiver(this, intentFilter)
    }

    fun setOnWifiConnectListener(listener: OnWifiConnectListener) {
        wifiManager.setOnWifiConnectListener(listener)
    }

    fun setOnWifiStateChangeListener(listener: OnWifiStateChangeListener) {
        wifiManager.setOnWifiStateChangeListener(listener)
    }

    fun setOnWifiChangeListener(listener: OnWifiChangeListener) {
        wifiManager.setOnWifiChangeListener(listener)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The info is captured now and handed to the callback later, so it reflects the broadcast
        // moment rather than the end of the delay.
        val wifiInfo = systemWifiManager.connectionInfo ?: return
        // Cancelling the pending job first means a burst of broadcasts leaves only the newest one
        // scheduled.
        wifiConnectJob?.cancel()
        wifiConnectJob = ProcessLifecycleOwner.get().lifecycleScope.delayLaunch(2000) {
            onWifiConnect(wifiInfo)
        }
    }
}
