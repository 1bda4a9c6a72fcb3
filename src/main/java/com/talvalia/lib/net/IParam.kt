/*
 * Describes a fluent request setup in which each setter returns an IParam so calls can be chained,
 * ending in a suspending get that yields a NetResult.
 */
package com.talvalia.lib.net

import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.core.net.NetCacheStrategy
import com.talvalia.lib.core.net.NetDispatchMode
import com.talvalia.lib.core.net.NetLoadingMode
import com.talvalia.lib.core.net.NetResult

interface IParam<T, J : JBaseData<T>> {
    fun dispatchMode(dispatchMode: NetDispatchMode): IParam<T, J>
    fun loadingMode(loadingMode: NetLoadingMode): IParam<T, J>
    fun onCancel(onCancel: () -> Unit): IParam<T, J>
    fun onSuccess(onNext: (T?) -> Unit): IParam<T, J>
    fun onFailed(onFail: (J) -> Unit): IParam<T, J>
    fun onError(onError: (Throwable) -> Unit): IParam<T, J>
    fun onComplete(onComplete: () -> Unit): IParam<T, J>
    fun catchError(): IParam<T, J>
    /**
     * Calling this without an argument selects AUTO rather than the NOT default that Builder uses.
     */
    fun cacheMode(cacheMode: NetCacheStrategy = NetCacheStrategy.AUTO): IParam<T, J>
    /**
     * This is the only suspending member, so it must be called from a coroutine, and its result
     * holds either the data or the response.
     */
    suspend fun get(): NetResult<T, J>
}
