/*
 * Collects request settings with defaults, then build turns them into a JNetParam with a loading
 * helper and a cache attached. view is lateinit, so it must be assigned before build.
 */
package com.talvalia.lib.net

import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.core.net.JNetView
import com.talvalia.lib.core.net.NetCacheStrategy
import com.talvalia.lib.core.net.NetDispatchMode
import com.talvalia.lib.core.net.NetLoadingMode
import com.talvalia.lib.net.cache.Cache
import com.talvalia.lib.net.loading.Loading

import io.reactivex.Observable

import kotlin.coroutines.Continuation

/**
 * All fields are mutable and copied only when build runs, so changes made afterwards do not reach
 * an already built JNetParam.
 */
class Builder<T, J : JBaseData<T>> {
    @JvmField var dispatchMode: NetDispatchMode = NetDispatchMode.NORMAL
    @JvmField var loadingMode: NetLoadingMode = NetLoadingMode.DELAY
    @JvmField var onNext: (T?) -> Unit = {}
    @JvmField var onFail: (J) -> Unit = {}
    @JvmField var onError: (Throwable) -> Unit = {}
    @JvmField var onComplete: () -> Unit = {}
    var ktApi: (suspend () -> J)? = null
    @JvmField var api: Observable<J>? = null
    @JvmField var strategy: NetCacheStrategy = NetCacheStrategy.NOT
    @JvmField var networkChangeAutoRetry: Boolean = true
    lateinit var view: JNetView
    /**
     * Each call makes a new JNetParam, with Loading and Cache objects taken from their factories
     * at that moment.
     */
    fun build(): JNetParam<T, J> {
        return JNetParam<T, J>(view).apply {
            this.onNext = this@Builder.onNext
            this.onFail = this@Builder.onFail
            this.onError = this@Builder.onError
            this.onComplete = this@Builder.onComplete
            this.dispatchMode = this@Builder.dispatchMode
            // The loading helper is chosen from loadingMode and bound to the same view that the
            // param receives.
            loading = Loading.obtain(loadingMode,view)
            this.networkChangeAutoRetry = this@Builder.networkChangeAutoRetry
            // A suspend lambda is keyed by its generated class, an Observable by its own hash
            cache = (Cache.obtain(strategy, if (this@Builder.ktApi != null) (this@Builder.ktApi as Continuation<*>).javaClass.hashCode() else this@Builder.api?.hashCode() ?: 0))
            // Both request sources are passed on unchanged, so the param receives whichever ones
            // were set.
            this.ktApi = this@Builder.ktApi
            this.api = this@Builder.api
        }
    }
}
