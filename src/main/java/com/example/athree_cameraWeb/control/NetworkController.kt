/*
 * Tracks usable networks and steers the process's traffic onto a chosen transport. init registers
 * a standing callback that keeps networkSet in step with internet-capable, unrestricted, non-VPN
 * networks and posts a copy to networkLiveData. bindProxy4G requests a network of a given
 * transport, cellular by default, and binds the process and an optional VPN service to it.
 * startLoopProxy and loopNetwork add a coroutine that re-applies that binding every 3 s, and
 * stopLoopProxy undoes both. cellularNetwork, proxyCallback and proxyJob are shared state that
 * each call replaces.
 */
package com.example.athree_cameraWeb.control

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.athree_cameraWeb.vpn.LocalVPNService
import com.talvalia.lib.base.BaseApp
import com.talvalia.lib.core.utils.JLog
import java.io.IOException
import java.nio.channels.SocketChannel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object NetworkController {
    const val TAG = "NetworkController"
    /**
     * Looked up from the application context on each access rather than cached.
     */
    val connectivityManager: ConnectivityManager
        get() = BaseApp.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The network last made available by the bindProxy4G request; it is cleared only when that
     * same network is lost, and the rebind loops read it.
     */
    var cellularNetwork: Network? = null
    private var proxyJob: Job? = null
    private var proxyCallback: ConnectivityManager.NetworkCallback? = null


    private val request: NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
        .build()
    /**
     * Posted as a toSet snapshot, so later changes to this set don't alter a value observers
     * already got.
     */
    val networkSet = mutableSetOf<Network>()
    val networkLiveData = MutableLiveData<Set<Network>>()

    private val callback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            networkSet.add(network)
            networkLiveData.postValue(networkSet.toSet())
        }

        override fun onLost(network: Network) {
            networkSet.remove(network)
            networkLiveData.postValue(networkSet.toSet())
        }

        override fun onLinkPropertiesChanged(
            network: Network,
            linkProperties: LinkProperties
        ) {
        }
    }

    /**
     * Nothing is posted to networkLiveData until this call registers the callback.
     */
    fun init() {
        connectivityManager.registerNetworkCallback(request, callback)
    }

    /**绑定代理流量走的网络*/
    fun bindProxy4G(
        vpnService: LocalVPNService?,
        transportType: Int? = NetworkCapabilities.TRANSPORT_CELLULAR
    ) {
        // The request made before, if any, is released first.
        proxyCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        proxyCallback = null
        // A null transport means unbind: the old request is already released, the process falls
        // back to the default network, and nothing new is requested.
        if (transportType == null) {
            connectivityManager.bindProcessToNetwork(null)
            return
        }
        // Unlike the standing request, this one doesn't exclude VPNs and matches by transport,
        // e.g. TRANSPORT_CELLULAR selects mobile data even while Wi-Fi is the default.
        val request = NetworkRequest.Builder()
            .addTransportType(transportType)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        val callback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                cellularNetwork = network
                JLog.e(TAG, "onAvailable", network)
                // Binds all new sockets of the process to this network, then binds one throwaway
                // socket that use closes at once; an IOException is rethrown unchecked.
                connectivityManager.bindProcessToNetwork(network)
                try {
                    SocketChannel.open().use { network.bindSocket(it.socket()) }
                } catch (e: IOException) {
                    throw RuntimeException(e)
                }
                // Declares this network as the one carrying the VPN's traffic, so the system
                // reports the VPN's connectivity from it.
                vpnService?.setUnderlyingNetworks(arrayOf(network))
            }

            override fun onUnavailable() {
                super.onUnavailable()
                JLog.e(TAG, "onUnavailable")
            }


            override fun onLost(network: Network) {
                JLog.e(TAG, "onLost", network)
                // Clears the field only if the lost network is the current one; the process
                // binding itself is left as it is.
                if (cellularNetwork == network) cellularNetwork = null
            }
        }
        proxyCallback = callback
        // The request stays registered until the next bindProxy4G call unregisters it, so
        // onAvailable can fire again for a replacement network.
        connectivityManager.requestNetwork(request, callback)
    }

    fun startLoopProxy(
        vpnService: LocalVPNService? = null,
        transportType: Int? = NetworkCapabilities.TRANSPORT_CELLULAR
    ) {
        bindProxy4G(vpnService, transportType)
        // Cancels any earlier loop, so at most one rebind job runs at a time across startLoopProxy
        // and loopNetwork.
        proxyJob?.cancel()
        // Every 3 s, rebind the process to the cellular network if the binding was lost
        proxyJob = ProcessLifecycleOwner.get().lifecycleScope.launch {
            // The scope is process-wide, so the loop outlives any screen; it ends only on
            // cancellation, when delay throws or isActive turns false.
            if (isActive) {
                delay(3000)
                while (true) {
                    cellularNetwork?.let {
                        // Rebinds only when the process is unbound or bound elsewhere; nothing
                        // happens while cellularNetwork is null.
                        if (connectivityManager.boundNetworkForProcess != it) {
                            connectivityManager.bindProcessToNetwork(it)
                            JLog.e(TAG, "bindProcessToNetwork")
                            try {
                                SocketChannel.open().use { channel -> it.bindSocket(channel.socket()) }
                            } catch (e: IOException) {
                                throw RuntimeException(e)
                            }
                            vpnService?.setUnderlyingNetworks(arrayOf(cellularNetwork))
                        }
                    }
                    if (isActive) delay(3000) else break
                }
            }
        }
    }

    /**
     * Cancelling first keeps the loop from rebinding after bindProxy4G(null, null) releases the
     * request and clears the process binding.
     */
    fun stopLoopProxy() {
        proxyJob?.cancel()
        bindProxy4G(null, null)
    }

    fun loopNetwork(vpnService: LocalVPNService) {
        bindProxy4G(vpnService)
        proxyJob?.cancel()
        // Every 3 s while the VPN runs, rebind the process to the cellular network if the binding was lost
        proxyJob = ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Unlike startLoopProxy, this loop also needs LocalVPNService.isRunning, checked
            // before the first wait and after each pass, so it exits once the VPN stops. If the
            // VPN isn't running at launch, the job ends at once while the network request stays
            // registered.
            if (isActive && LocalVPNService.isRunning) {
                delay(3000)
                while (true) {
                    cellularNetwork?.let {
                        if (connectivityManager.boundNetworkForProcess != it) {
                            connectivityManager.bindProcessToNetwork(it)
                            JLog.e(TAG, "bindProcessToNetwork")
                            try {
                                SocketChannel.open().use { channel -> it.bindSocket(channel.socket()) }
                            } catch (e: IOException) {
                                throw RuntimeException(e)
                            }
                            // The result is only logged: a failed call isn't retried, because on
                            // the next pass the process is already bound to cellularNetwork.
                            if (vpnService.setUnderlyingNetworks(arrayOf(cellularNetwork))) {
                                JLog.e(
                                    TAG, "setUnderlyingNetworks success"
                                )
                            } else {
                                JLog.e(TAG, "setUnderlyingNetworks fail")
                            }
                        }
                    }
                    if (isActive && LocalVPNService.isRunning) delay(3000)
                    else break
                }
            }
        }
    }

}
