/*
 * Supplies the network layer's per-URL headers, base URL, timeouts, mock switch and interceptors,
 * which default to an empty list.
 */
package com.talvalia.lib.net

import okhttp3.Interceptor

interface INet {
    fun headers(url: String): Map<String, String>
    fun baseUrl(): String
    fun getInterceptor(): List<Interceptor> = emptyList()
    fun connectTimeout(): Long
    fun readTimeout(): Long
    fun writeTimeout(): Long
    fun enableMock(): Boolean
}
