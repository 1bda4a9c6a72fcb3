/*
 * Builds a request parameter object for a JNetView through Builder, with delayed loading, no cache
 * refresh and normal dispatch as the defaults. Both net overloads return that parameter without
 * waiting and start the request in a coroutine on the view's lifecycle scope. netSync instead runs
 * JNet.networkHandler inline and returns the parameter only afterwards.
 */
package com.talvalia.lib.net.ext

import androidx.lifecycle.coroutineScope
import com.talvalia.lib.core.ext.delayLaunch
import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.core.net.JNetView
import com.talvalia.lib.core.net.NetCacheStrategy
import com.talvalia.lib.core.net.NetDispatchMode
import com.talvalia.lib.core.net.NetLoadingMode
import com.talvalia.lib.net.Builder
import com.talvalia.lib.net.IParam
import com.talvalia.lib.net.JNet
import com.talvalia.lib.net.JNetParam
import io.reactivex.Observable

/**
 * 默认是延迟加载并且不刷新缓存
 */
fun <T, J : JBaseData<T>> JNetView.net(api: Observable<J>): IParam<T, J> =
    Builder<T, J>().apply {
        loadingMode = NetLoadingMode.DELAY
        strategy = NetCacheStrategy.NOT
        dispatchMode = NetDispatchMode.NORMAL
        view = this@net
        this.api = api
    }.build().apply {
        view.lifecycle().coroutineScope.delayLaunch(0L) {
            JNet.net(api, this@apply)
        }
    }.param

/**
 * 默认是延迟加载并且不刷新缓存
 */
fun <T, J : JBaseData<T>> JNetView.net(api: suspend () -> J): IParam<T, J> =
    Builder<T, J>().apply {
        loadingMode = NetLoadingMode.DELAY
        strategy = NetCacheStrategy.NOT
        dispatchMode = NetDispatchMode.NORMAL
        view = this@net
        ktApi = api
    }.build().apply {
        // The launched job is kept on the built object, and launchWhenCreated holds the handler
        // until the lifecycle reaches at least CREATED.
        job = view.lifecycle().coroutineScope.launchWhenCreated {
            JNet.networkHandler(this@apply)
        }
    }.param

/**
 * 挂起直到请求处理完成后返回参数
 */
suspend fun <T, J : JBaseData<T>> JNetView.netSync(
    api: suspend () -> J,
    loadingMode: NetLoadingMode = NetLoadingMode.DELAY,
    cacheMode: NetCacheStrategy = NetCacheStrategy.NOT,
    dispatchMode: NetDispatchMode = NetDispatchMode.NORMAL,
    onNext: (T?) -> Unit = {}
): IParam<T, J> =
    Builder<T, J>().apply {
        // Only this variant lets the caller pass onNext.
        this.onNext = onNext
        this.loadingMode = loadingMode
        this.strategy = cacheMode
        this.dispatchMode = dispatchMode
        view = this@netSync
        ktApi = api
    }.build().apply {
        // Called inline rather than launched, so the caller suspends here until handling finishes.
        JNet.networkHandler(this@apply)
    }.param
