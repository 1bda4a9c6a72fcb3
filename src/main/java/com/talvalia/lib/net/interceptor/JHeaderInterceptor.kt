/*
 * Adds a JSON Content-Type header and the headers supplied by INet for the URL to each outgoing
 * request. It then records the MD5 of the built request in NetCache, logs the request body under
 * the "jhttp" tag, and sends on the rebuilt request. A request that already carries a header keeps
 * its own value, because INet headers are only added where that name is absent.
 */
package com.talvalia.lib.net.interceptor

import com.blankj.utilcode.util.EncryptUtils
import com.talvalia.lib.core.ext.toJson
import com.talvalia.lib.core.utils.JLog
import com.talvalia.lib.net.INet
import com.talvalia.lib.net.cache.NetCache
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 *
 * @description 自定义Header拦截器
 */
class JHeaderInterceptor(private val inet: INet) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        // This is added with addHeader for every request, whatever Content-Type the request
        // already has.
        builder.addHeader("Content-Type", "application/json; charset=utf-8")
        //添加固定 header
        val headers = inet.headers(request.url().toString())
            .filter { it.value?.isNotEmpty() ?: false }
        headers.forEach { entry  ->
            if(request.header(entry.key) == null){
                builder.addHeader(entry.key, entry.value!!)
            }
        }
        JLog.d("jhttp","headers: ${headers.toJson()}")

        val build = builder.build()
        // The key is the MD5 of the built request's toString(). JBaseResponseBodyInterceptor
        // removes this same kind of key when a response has no body.
        val cacheKey = EncryptUtils.encryptMD5ToString(build.toString())
        NetCache.put(cacheKey)

        //打印body
        val contentBody = build.body()
        // Both branches look alike, but here contentBody is smart-cast to FormBody and picks the
        // form overload; the else branch calls the RequestBody overload.
        if (contentBody is FormBody) {
            checkAndPrint(build, getBodyBuilder(contentBody))
        } else {
            checkAndPrint(build, getBodyBuilder(contentBody))
        }

        return chain.proceed(build)
    }

    /**
     * 获取 request body 的参数列表，并返回字符串
     *
     * @param requestBody
     * @return
     */
    private fun getBodyBuilder(requestBody: FormBody?): StringBuilder {
        val builder = StringBuilder()
        if (requestBody != null) {
            val size = requestBody.size()
            builder.append("{")
            for (i in 0 until size) {
                val name = requestBody.name(i)
                val value = requestBody.value(i)
                builder.append(name).append(":").append(value).append(", ")
            }
            // The two deletes strip the trailing ", ". For example, fields a=1 and b=2 give "{a:1,
            // b:2}", and an empty form gives "{}".
            if (builder.contains(", ")) {
                builder.deleteCharAt(builder.lastIndex)
                builder.deleteCharAt(builder.lastIndex)
            }
            builder.append("}")

        }
        return builder
    }


    /**
     * 获取 request body 的参数列表，并返回字符串
     *
     * @param requestBody
     * @return
     */
    private fun getBodyBuilder(requestBody: RequestBody?): StringBuilder {
        val builder = StringBuilder()
        val sink = Buffer()
        requestBody ?: return builder
        // The body is copied into a separate buffer and always decoded as UTF-8, whatever its
        // declared charset.
        requestBody.writeTo(sink)
        val body = sink.readUtf8()
        builder.append(body)

        return builder
    }


    /**
     * 打印log日志
     *
     * @param builder
     */
    private fun checkAndPrint(
        request: Request,
        builder: StringBuilder
    ) {
        JLog.d("jhttp","body:   $builder")
    }
}
