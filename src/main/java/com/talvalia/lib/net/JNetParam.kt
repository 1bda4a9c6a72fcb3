/*
 * Holds one request's settings and callbacks: the Rx Observable or suspend lambda to run, the
 * loading, dispatch and cache choices, the result and the running Job. ParamImpl fills it in
 * through param, and each callback defaults to a no-op, so an unset one does nothing when invoked.
 */
package com.talvalia.lib.net

import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.core.net.JNetView
import com.talvalia.lib.core.net.NetDispatchMode
import com.talvalia.lib.core.net.NetResult
import com.talvalia.lib.net.cache.Cache
import com.talvalia.lib.net.loading.Loading
import io.reactivex.Observable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job

/**
 * 网络请求参数体
 */

class JNetParam<T, J : JBaseData<T>>(var view: JNetView) {

    /**
     * These four are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loading: Loading
    lateinit var dispatchMode: NetDispatchMode
    lateinit var cache: Cache
    lateinit var result: NetResult<T, J>
    var job: Job? = null

    /**
     * Each read makes a new ParamImpl, but all of them write to this same object.
     */
    val param: IParam<T, J> get() = ParamImpl(this)

    var api: Observable<J>? = null
    var ktApi: (suspend () -> J)? = null

    /**
     * Valid only once ktApi is set, since the cast throws on null; it hashes the lambda's class,
     * not the instance.
     */
    val ktApiHashCode: Int
        get() = (ktApi as Continuation<*>).javaClass.hashCode()

    var networkChangeAutoRetry: Boolean = true

    var onNext: (T?) -> Unit = {}
    var onFail: (J) -> Unit = {}
    var onError: (t: Throwable) -> Unit = {}
    var onComplete: () -> Unit = {}
    var onCancel: () -> Unit = {}

    var catchError: Boolean = true

    companion object {

        @JvmStatic
        fun <T, J : JBaseData<T>> build(block: Builder<T, J>.() -> Unit): JNetParam<T, J> {
            val builder: Builder<T, J> = Builder()
            block(builder)
            return builder.build()
        }

        @JvmStatic
        fun <T, J : JBaseData<T>> create(block: Builder<T,J>.() -> Unit): Builder<T, J> {
            val builder: Builder<T, J> = Builder()
            block(builder)
            return builder
        }

    }

}
