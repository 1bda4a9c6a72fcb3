/*
 * Declares a read, write and cancel cache contract; obtain always returns a CommonCache for the
 * given strategy and hash code.
 */
package com.talvalia.lib.net.cache

import com.talvalia.lib.core.net.NetCacheStrategy

interface Cache {
    suspend fun <T> read(block: (T) -> Unit)
    suspend fun write(any: Any?)
    fun cancel()

    companion object {
        fun obtain(mode: NetCacheStrategy, hashCode: Int): Cache {
            return CommonCache(mode, hashCode)
        }
    }
}
