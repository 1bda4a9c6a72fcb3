/*
 * Logs each network-connected event's type under JNetManager.TAG and passes it to the supplied
 * block; disconnect events are ignored.
 */
package com.talvalia.lib.net

import com.blankj.utilcode.util.NetworkUtils
import com.talvalia.lib.core.utils.JLog

class NetworkStatusObserver(private val block: (NetworkUtils.NetworkType) -> Unit) : NetworkUtils.OnNetworkStatusChangedListener {
    override fun onDisconnected(){

    }
    override fun onConnected(networkType: NetworkUtils.NetworkType){
        JLog.i(JNetManager.TAG, "NetworkType: ${networkType.name}")
        block(networkType)
    }

}
