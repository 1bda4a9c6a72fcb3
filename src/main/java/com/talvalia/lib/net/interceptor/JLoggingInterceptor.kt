/*
 * Passes each call to an OkHttp HttpLoggingInterceptor and sends its log lines to JLog.i under the
 * "jhttp" tag.
 */
package com.talvalia.lib.net.interceptor

import com.talvalia.lib.core.utils.JLog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 *
 * @description 日志拦截
 */
class JLoggingInterceptor : Interceptor{
    private val interceptor: HttpLoggingInterceptor
    init {
        interceptor = HttpLoggingInterceptor{
            print(it)
        }
        // BASIC logs only the request and response lines, with no headers or bodies.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return interceptor.intercept(chain)
    }

    private fun print(message: String){
        JLog.i("jhttp",message)
    }

}
