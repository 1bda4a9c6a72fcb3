package com.talvalia.lib.net.interceptor

import okhttp3.Response

/**
 *
 * @description 请求接口后response的json body自定义拦截器
 */
class JResponseBodyInterceptor : JBaseResponseBodyInterceptor() {

    /**
     * Returns the response as is; body was read from a copy.
     */
    override fun intercept(response: Response, url: String, body: String): Response {
        //somethings...like modify the json body
        return response
    }

}
