/*
 * Keeps an in-memory host list that is loaded from MMKV when the object is first used, and writes
 * the whole list back as JSON under HOST_LIST after each change. Host strings act as keys: adding
 * skips duplicates, and changing the selection clears every flag, sets it on the matching entry
 * and also saves that string under HOST.
 */
package com.talvalia.lib.core.net

import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.talvalia.lib.core.ext.toJson
import com.tencent.mmkv.MMKV

object HostManager {

    private val hosts: MutableList<Host> = getHostList().toMutableList()

    fun addHost(host: Host) {
        if (hosts.none { it.host == host.host }) {
            hosts.add(host)
            MMKV.defaultMMKV()?.encode("HOST_LIST", hosts.toJson())
        }
    }

    fun changeHost(host: Host) {
        hosts.firstOrNull { it.host == host.host }
            ?.also {
                hosts.forEach { item ->
                    item.default = false
                }
                it.default = true
                MMKV.defaultMMKV()?.encode("HOST", host.host)
                MMKV.defaultMMKV()?.encode("HOST_LIST", hosts.toJson())
            }
    }

    fun deleteHost(host: Host) {
        // remove uses data-class equality, so host and default must both match; on a mismatch
        // nothing is removed, but the list is still written again.
        hosts.remove(host)
        MMKV.defaultMMKV()?.encode("HOST_LIST", hosts.toJson())
    }

    fun getHostList(): List<Host> {
        return GsonFactory.getSingletonGson().fromJson<List<Host>>(
            MMKV.defaultMMKV()?.decodeString("HOST_LIST") ?: "",
            object : TypeToken<List<Host>>() {}.type
        ) ?: emptyList()
    }

    fun defaultHost(): String {
        return hosts.firstOrNull { it.default }?.host ?: ""
    }
}
