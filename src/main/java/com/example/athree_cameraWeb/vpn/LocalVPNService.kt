package com.example.athree_cameraWeb.vpn

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.net.InetAddress
import com.example.athree_cameraWeb.control.NetworkController

/**
 * The local VPN that keeps the phone's own traffic on the cellular network while Wi-Fi is joined
 * to the camera: started, it sets up its interface and NetworkController keeps it (and the
 * process) on cellular; started with the "isStop" extra, it ends that loop and stops. Without the
 * user's VPN consent the system gives no interface, and only the process binding is kept.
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
                .addAddress(InetAddress.getByAddress(byteArrayOf(10, 8, 0, 2)), 32)
                .setSession("cameraWeb")
                .establish()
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
