/*
 * Runs network requests for screens through two paths. The RxJava path takes an Observable and
 * reports through callbacks on the main thread. The coroutine path collects param.ktApi as a flow
 * into param.result, and networkHandler then dispatches that result. Both paths show
 * param.loading, replay any cached value from param.cache, cache only successful data and record
 * errors with the shared Retry. NetCache holds keys of calls in flight, so requests with dispatch
 * mode SINGLE are dropped while a matching call runs.
 */
package com.talvalia.lib.net

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope

import com.blankj.utilcode.util.NetworkUtils
import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.core.net.NetDispatchMode
import com.talvalia.lib.core.net.NetResult
import com.talvalia.lib.core.utils.JLog
import com.talvalia.lib.net.cache.NetCache
import com.talvalia.lib.net.retry.Retry
import com.talvalia.lib.net.retry.RetryWithDelay
import com.talvalia.lib.net.throwable.RepeatException
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

 object JNet {

    /**
     * Built on first access; the network listener and both error paths share this one instance.
     */
    private val retry: Retry by lazy {
        Retry.default()
    }

    init {
        // Registered once, when the object is first used; each network status change calls retry()
        // on the shared Retry.
        NetworkUtils.registerNetworkStatusChangedListener(NetworkStatusObserver {
            retry.retry()
        })
    }


    /**
     *   一次性请求，参数封装
     */
    fun <T, J : JBaseData<T>> net(
        api: Observable<J>, param: JNetParam<T, J> = Builder<T, J>().build()
    ) {

        //重复请求拦截
        val key = NetCache.getKey(api.hashCode()) ?: api.hashCode().toString()
        // The key is the one NetCache maps to this Observable's hash code, or the hash code as
        // text when none is mapped, so an unmapped call with hash 12345 uses key "12345".
        if (param.dispatchMode == NetDispatchMode.SINGLE && NetCache.contains(key)) {
            // A SINGLE request is dropped without any callback while an identical call (the key
            // the service proxy recorded for it) is in flight, until its answer or error.
            return
        }
        // Marked in flight before subscribing; both the success and the error callback remove it.
        NetCache.put(key)

        // Subscribes on the IO scheduler and delivers on the main thread; the subscription is
        // disposed when the view's lifecycle reaches ON_DESTROY.
        api.compose(main<J>())
            .doOnSubscribe {
                // A cached value reaches onNext and onComplete from a lifecycle coroutine, apart
                // from the network answer, so both can run once for the cache and again for the
                // network.
                param.loading.create()
                //读取缓存并回调
                param.view.lifecycle().coroutineScope.launch {
                    param.cache.read<T> {
                        param.loading.cancel()
                        param.onNext(it)
                        param.onComplete()
                    }
                }
            }
            .retryWhen(RetryWithDelay(0))
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        param.view.lifecycle(),
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe({ data ->
                param.loading.cancel()
                NetCache.remove(key)
                //将数据写入缓存
                param.view.lifecycle().coroutineScope.launch {
                    // Only a successful answer is cached.
                    if (data.isSuccess) param.cache.write(data.data())
                    NetCache.remove(api.hashCode())
                }
                // A failed answer goes to onFail, onComplete and the view's onFill; a success goes
                // only to onNext and onComplete.
                if (data.isSuccess) {
                    param.onNext(data.data())
                    param.onComplete()
                } else {
                    param.onFail(data)
                    param.onComplete()
                    param.view.onFill(data)
                }
            }, { e ->
                param.loading.cancel()
                NetCache.remove(key)

                // Records the failed call with its param in the shared Retry before the callbacks
                // run.
                retry.catchThrowableAdd(e, param)
                param.onError(e)
                param.view.onError(e)
                param.onComplete()

                JLog.e("jhttp", Log.getStackTraceString(e))
            })


    }

    private fun <T> main(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }


    }

   /**
    * Precondition: param.ktApi must be set, or the !! throws. Each emitted value overwrites
    * param.result with Success or Failure by isSuccess, and an upstream error becomes Error, so
    * the last outcome wins; the same param is returned.
    */
   suspend fun <T, J : JBaseData<T>> net(
       param: JNetParam<T, J> = Builder<T, J>().build()
   ): JNetParam<T, J> =
       withContext(Dispatchers.IO) {
           param.ktApi!!.asFlow()
               .onStart {
                   //读取缓存并回调
                   withContext(Dispatchers.Main) {
                       // Loading is shown and the cache read on Main before the flow starts; a
                       // cached value cancels loading and goes to onNext, without onComplete.
                       param.loading.create()
                       param.cache.read<T> {
                           param.loading.cancel()
                           param.onNext(it)
                       }
                   }
               }
               .catch { e ->
                   param.result = NetResult.Error(e)
               }
               .collect(object : FlowCollector<J> {
                   override suspend fun emit(value: J) {
                       if (value.isSuccess) {
                           param.result = NetResult.Success(value.data())
                       } else {
                           param.result = NetResult.Failure(value)
                       }
                   }
               })
           return@withContext param
       }

    suspend fun <T, J : JBaseData<T>> networkHandler(
        param: JNetParam<T, J> = Builder<T, J>().build()
    ) {
        // Runs on Main so every callback below reaches the UI thread.
        withContext(Dispatchers.Main) {

            //重复请求拦截
            if (param.dispatchMode == NetDispatchMode.SINGLE && NetCache.contain(param.ktApiHashCode)) {
                // A duplicate SINGLE call, found by ktApiHashCode, gets a Cancel result and
                // onCancel, and nothing is fetched.
                param.result = NetResult.Cancel()
                param.onCancel()
                return@withContext
            }

            net(param).result.apply {
                // Loading is cancelled and a SINGLE key released for every outcome, before the
                // result is dispatched.
                param.loading.cancel()
                if (param.dispatchMode == NetDispatchMode.SINGLE) NetCache.remove(param.ktApiHashCode)
                when (this) {
                    //请求成功，将数据写入缓存
                    is NetResult.Success -> {
                        param.onNext(this.data)
                        param.cache.write(this.data)

                    }
                    is NetResult.Failure -> {
                        param.onFail(this.data)
                        // Unlike the Rx path, the view hears of failures and errors only when
                        // catchError is set.
                        if (param.catchError) {
                            param.view.onFill(this.data)
                        }
                    }
                    is NetResult.Error -> {
                        // A RepeatException ends with onCancel only: it is not recorded for retry,
                        // passed to onError or logged.
                        if (throwable is RepeatException) {
                            param.onCancel()
                            return@withContext
                        }

                        retry.catchThrowableAdd(this.throwable, param)
                        param.onError(this.throwable)
                        if (param.catchError) {
                            param.view.onError(this.throwable)
                        }
                        JLog.e("jhttp", Log.getStackTraceString(this.throwable))
                    }
                }

            }
        }
    }

}
