/*
 * Contract for replaying failed requests; default returns a new AutoRetry each call, so each
 * caller gets its own queue.
 */
package com.talvalia.lib.net.retry

import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.net.JNetParam

interface Retry {
    fun retry()
    fun <T, J : JBaseData<T>> catchThrowableAdd(throwable: Throwable,param: JNetParam<T, J>)
    fun <T, J : JBaseData<T>> add(param: JNetParam<T, J>)

    companion object {
        fun default(): Retry =AutoRetry()
    }
}
