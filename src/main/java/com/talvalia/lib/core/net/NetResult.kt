/*
 * Models a request outcome in four cases: Success carries the payload T, Failure carries the whole
 * J response, Error carries the exception, and Cancel carries nothing. zip puts this result first,
 * followed by the others, into a ZipNetResult so they can be checked together.
 */
package com.talvalia.lib.core.net

/**
 * 请求结果
 */
sealed class NetResult<T, out J : JBaseData<T>> {
    /**
     * 请求成功
     */
    data class Success<T, out J : JBaseData<T>>(var data: T?) : NetResult<T, J>()

    /**
     * 请求失败
     */
    data class Failure<T, out J : JBaseData<T>>(var data: @UnsafeVariance J) : NetResult<T, J>()

    /**
     * 请求出错
     */
    data class Error<T, out J : JBaseData<T>>(var throwable: Throwable) : NetResult<T, J>()

    /**
     * 请求被取消
     */
    class Cancel<T, out J : JBaseData<T>> : NetResult<T, J>()

    /**
     * 将多个请求结果组合
     * @param result 其余请求结果
     * @return ZipNetResult
     */
    @Suppress("UNCHECKED_CAST")
    fun zip(vararg result: NetResult<T, @UnsafeVariance J>): ZipNetResult<T, J> {
        return ZipNetResult(arrayOf(this, *result) as Array<NetResult<*, J>>)
    }

    /**
     * 以下为简易判断
     */

    fun isSuccess() = this is Success<*, *>
    fun isFailure() = this is Failure<*, *>
    fun isError() = this is Error<*, *>
    fun isCancel() = this is Cancel<*, *>

    /**
     * 所有请求成功时回调
     * @param result 可传入其余请求结果
     * @param block 成功时需要处理的内容
     */
    inline fun allSuccess(result: Array<NetResult<*, *>>, block: () -> Unit): Boolean {
        // Runs block only when this result and every element of result are Success; with an empty
        // array, only this result decides.
        return if (isSuccess() && result.all { it.isSuccess() }
        ) {
            block()
            true
        } else false
    }
}
