package com.talvalia.lib.core.net

/**
 * 接口返回的数据外壳: whether the request succeeded, its data and its message.
 */
interface JBaseData<T> {
    val isSuccess: Boolean
    fun data(): T?
    fun message(): String?
}
