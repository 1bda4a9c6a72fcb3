/*
 * Reads each response body as text and passes it, with the request URL, to the subclass hook,
 * whose returned response is used. The whole body is buffered first. When Content-Encoding is
 * gzip, a cloned copy is unzipped. The text is decoded with the content type's charset, or UTF-8
 * when none is given. With no body or a zero length, the MD5 key of the request string is removed
 * from NetCache instead.
 */
package com.talvalia.lib.net.interceptor

import com.blankj.utilcode.util.EncryptUtils
import com.talvalia.lib.net.cache.NetCache
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

/**
 *
 * @description  自定义Body拦截器
 */
abstract class JBaseResponseBodyInterceptor : Interceptor {

    abstract fun intercept(response: Response, url: String, body: String): Response

    override fun intercept(chain: Interceptor.Chain): Response {
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        val request = chain.request()
        val requestUrl = request.url().toString()
        val response = chain.proceed(request)

        //请求后的response
        val responseBody = response.body()
        if (responseBody != null) {
            val source = responseBody.source()
            // The body is buffered in full so that it can be read here while the original source
            // stays readable downstream.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer
            //如果是gzip压缩过的数据
            if ("gzip" == response.headers().get("Content-Encoding")) {
                //解压
                val compressed = buffer
                buffer = Buffer()
                // GzipSource reads from a clone, so the compressed bytes stay in the response's
                // own buffer.
                buffer.writeAll(GzipSource(compressed.clone()))
            }
            val contentType = responseBody.contentType()
            var charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            // An unknown length (-1) is not 0, so a body without Content-Length still reaches the
            // hook.
            if (responseBody.contentLength() != 0L)
                return intercept(response, requestUrl, buffer.clone().readString(charset))
        }
        val cacheKey = EncryptUtils
            .encryptMD5ToString(request.toString())
        NetCache.remove(cacheKey)
        return response
    }
}
