package com.example.athree_cameraWeb.vpn

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.example.athree_cameraWeb.control.NetworkController
import com.example.athree_cameraWeb.util.ProxyException

/**
 * The local VPN that keeps the phone's own traffic on the cellular network while Wi-Fi is joined
 * to the camera: started, it sets up its interface and NetworkController keeps it (and the
 * process) on cellular; started with the "isStop" extra, it ends that loop and stops.
 */
class LocalVPNService : VpnService() {

    companion object {
        @JvmStatic
        var isRunning = false
    }

    private var vpnInterface: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getBooleanExtra("isStop", false) == true) {
            stopVpn()
            return START_NOT_STICKY
        }
        if (!isRunning) {
            vpnInterface = Builder()
                .addAddress("10.8.0.2", 32)
                .setSession("cameraWeb")
                .establish() ?: throw ProxyException("VPN interface not established")
            isRunning = true
            NetworkController.loopNetwork(this)
        }
        return START_STICKY
    }

    private fun stopVpn() {
        NetworkController.stopLoopProxy()
        isRunning = false
        vpnInterface?.close()
        vpnInterface = null
        stopSelf()
    }

    override fun onDestroy() {
        if (isRunning) stopVpn()
        super.onDestroy()
    }
}
