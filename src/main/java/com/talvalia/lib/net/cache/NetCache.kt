package com.talvalia.lib.net.cache

import com.talvalia.lib.core.utils.JLog

/**
 * Keeps two registries behind this object's lock: request key strings, and records that tie a hash
 * code to a cache key and method name. getKey gives the key of the first record whose hash code
 * matches, and CommonCache uses it as its AUTO tag.
 */
object NetCache {
    /**
     * Plain lists, so every call holds this object's lock: interceptors and callbacks call in
     * from several threads. 1000 is only an initial capacity.
     */
    private val netArray = ArrayList<NetCacheData>(1000)

    /**
     * Duplicates are allowed, so put adds a key again and remove(key) drops only its first
     * occurrence.
     */
    private val requestArray = ArrayList<String>(1000)

    @Synchronized
    fun put(key: String) {
        requestArray.add(key)
    }

    @Synchronized
    fun contains(key: String) = requestArray.contains(key)

    @Synchronized
    fun remove(key: String) {
        requestArray.remove(key)
    }

    @Synchronized
    fun put(key: String, hashCode: Int, methodName: String) {
        netArray.add(NetCacheData(key, hashCode, methodName))
    }

    /**
     * When a record matches, its method name is logged before true is returned.
     */
    @Synchronized
    fun contain(hashCode: Int): Boolean = netArray.firstOrNull {
        (it.hashCode == hashCode)
    }?.apply {
        JLog.i("jhttp", "接口 $methodName 已存在")
    } != null

    private fun find(hashCode: Int) =
        netArray.firstOrNull {
            (it.hashCode == hashCode)
        }

    @Synchronized
    fun getKey(hashCode: Int) = find(hashCode)?.key

    @Synchronized
    fun remove(hashCode: Int) {
        // Drops every record with this hash code, not just the first.
        netArray.removeAll {
            (it.hashCode == hashCode)
        }
    }

    data class NetCacheData(
        val key: String,
        val hashCode: Int,
        val methodName: String
    )
}
