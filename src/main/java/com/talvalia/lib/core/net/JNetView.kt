package com.talvalia.lib.core.net

import androidx.lifecycle.Lifecycle

/**
 * 发起网络请求的界面: its lifecycle bounds the requests, and it shows failures and loading.
 */
interface JNetView {
    fun lifecycle(): Lifecycle
    fun onFill(bean: JBaseData<*>)
    fun onError(cause: Throwable)
    fun showLoading()
    fun hideLoading()
}
