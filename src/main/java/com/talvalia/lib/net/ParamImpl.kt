/*
 * Fluent setters that write straight into the wrapped JNetParam and return this for chaining, plus
 * get, which starts the request and returns its result. Call order matters: api or ktApi must be
 * set before cacheMode, because the cache key is taken from whichever is present at that moment.
 */
package com.talvalia.lib.net

import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.core.net.NetCacheStrategy
import com.talvalia.lib.core.net.NetDispatchMode
import com.talvalia.lib.core.net.NetLoadingMode
import com.talvalia.lib.core.net.NetResult
import com.talvalia.lib.net.cache.Cache
import com.talvalia.lib.net.loading.Loading

class ParamImpl<T, J : JBaseData<T>>(private val param: JNetParam<T, J>) : IParam<T, J> {

    override fun onSuccess(onNext: (data: T?) -> Unit): IParam<T, J> {
        param.onNext = onNext
        return this
    }

    override fun onFailed(onFail: (data: J) -> Unit): IParam<T, J> {
        param.onFail = onFail
        return this
    }

    override fun onError(onError: (Throwable) -> Unit): IParam<T, J> {
        param.onError = onError
        return this
    }

    override fun onComplete(onComplete: () -> Unit): IParam<T, J> {
        param.onComplete = onComplete
        return this
    }

    override fun onCancel(onCancel: () -> Unit): IParam<T, J> {
        param.onCancel = onCancel
        return this
    }

    override fun loadingMode(loadingMode: NetLoadingMode): IParam<T, J> {
        param.loading = Loading.obtain(loadingMode, param.view)
        return this
    }

    override fun dispatchMode(dispatchMode: NetDispatchMode): IParam<T, J> {
        param.dispatchMode = dispatchMode
        return this
    }

    override fun cacheMode(cacheMode: NetCacheStrategy): IParam<T, J> {
        // If neither ktApi nor api is set, the nullable hashCode gives 0, so the cache key is 0.
        val key = if (param.ktApi != null) param.ktApiHashCode else param.api.hashCode()
        param.cache = Cache.obtain(cacheMode, key)
        return this
    }

    override fun catchError(): IParam<T, J> {
        // Turns the flag off; it is true by default.
        param.catchError = false
        return this
    }

    override suspend fun get(): NetResult<T, J> {

        // Cancels any Job left from an earlier get on this param before the new dispatch.
        param.job?.cancel()

        JNet.networkHandler(param)

        // JNet.networkHandler must have assigned result by now; otherwise reading the lateinit
        // field throws.
        return param.result
    }

}
