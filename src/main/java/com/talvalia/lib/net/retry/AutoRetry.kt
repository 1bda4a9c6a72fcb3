/*
 * Keeps requests that failed for lack of a connection and replays them later. catchThrowableAdd
 * picks out connection failures, and add cancels the request's cache and queues it. retry then
 * drains the queue and relaunches each request in its view's lifecycle scope. The queue holds at
 * most 100 requests, and offer drops any request beyond that.
 */
package com.talvalia.lib.net.retry

import androidx.lifecycle.coroutineScope
import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.net.JNet
import com.talvalia.lib.net.JNetParam
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ArrayBlockingQueue

internal class AutoRetry : Retry {
    /**
     * 待重新联网后重试的请求列表
     */
    private val queue = ArrayBlockingQueue<JNetParam<Any, JBaseData<Any>>>(100)

    override fun retry() {
        while (queue.isNotEmpty()) {
            queue.poll()?.let {
                // The block waits until the lifecycle is at least CREATED, and a request with a
                // null api goes to networkHandler instead of net.
                it.view.lifecycle().coroutineScope.launchWhenCreated {
                    if (it.api == null) JNet.networkHandler(it)
                    else JNet.net(it.api!!, it)
                }
            }
        }
    }

    override fun <T, J : JBaseData<T>> catchThrowableAdd(throwable: Throwable, param: JNetParam<T, J>) {
        if (!param.networkChangeAutoRetry) return
        //无网络类型异常，自动网络重连
        throwable.run {
            // Only unknown-host, socket-timeout, no-route and connect failures count, so a
            // RepeatException, though also an IOException, is never queued.
            var connectionFailure = this is UnknownHostException
            connectionFailure = connectionFailure or (this is SocketTimeoutException)
            connectionFailure = connectionFailure or (this is NoRouteToHostException)
            connectionFailure = connectionFailure or (this is ConnectException)
            if (connectionFailure) add(param)
        }
    }

    override fun <T, J : JBaseData<T>> add(param: JNetParam<T, J>) {
        //先取消协程
        param.cache.cancel()
        queue.offer(param as JNetParam<Any, JBaseData<Any>>)
    }
}
