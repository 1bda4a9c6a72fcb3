/*
 * Builds the Retrofit client and hands out service implementations wrapped in a dynamic proxy.
 * createService uses the stored Retrofit if one is set. Otherwise it builds one from inet, with an
 * OkHttp client, a Gson converter and an RxJava2 call adapter. It then creates the service and
 * wraps it with proxyService. Each call on the wrapper runs the real method and records in
 * NetCache a hash of the arguments, a hash of the call, and the method name.
 */
package com.talvalia.lib.net

import com.blankj.utilcode.util.EncryptUtils
import com.hjq.gson.factory.GsonFactory
import com.talvalia.lib.net.cache.NetCache
import com.talvalia.lib.net.gson.JGsonConverterFactory
import com.talvalia.lib.net.interceptor.JHeaderInterceptor
import com.talvalia.lib.net.interceptor.JLoggingInterceptor
import com.talvalia.lib.net.interceptor.JResponseBodyInterceptor
import com.talvalia.lib.net.verifier.JHostnameVerifier
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.jeremy.retrofitmock.SimpleMockInterceptor
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object JNetManager {

    const val TAG = "jhttp"

    private var retrofit: Retrofit? = null

    fun <T> createService(service: Class<T>, inet: INet): T {
        // Only inet decides the base URL, interceptors, timeouts and mocking; when a stored
        // Retrofit is present it is reused and the inet passed here has no effect.
        val r = retrofit ?: genericRetrofit(inet)
        val s = r.create(service)
        return proxyService(service, s)
    }

    private fun genericRetrofit(inet: INet): Retrofit {
        return Retrofit.Builder()
            .client(genericOkHttpClient(inet))
            .baseUrl(inet.baseUrl())
            .addConverterFactory(JGsonConverterFactory.create(GsonFactory.getSingletonGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    private fun genericOkHttpClient(inet: INet): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        // Interceptors from inet are added first, so on a request they run before logging,
        // headers, the mock interceptor and the response-body interceptor, in that order.
        inet.getInterceptor().forEach(builder::addInterceptor)
        // The three timeouts from inet are read as milliseconds.
        return builder
            .hostnameVerifier(JHostnameVerifier())
            .addInterceptor(JLoggingInterceptor())
            .addInterceptor(JHeaderInterceptor(inet))
            .addInterceptor(SimpleMockInterceptor(inet.enableMock()))
            .addInterceptor(JResponseBodyInterceptor())
            .connectTimeout(inet.connectTimeout(), TimeUnit.MILLISECONDS)
            .readTimeout(inet.readTimeout(), TimeUnit.MILLISECONDS)
            .writeTimeout(inet.writeTimeout(), TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * Wraps the service so every call records, in NetCache, the MD5 of its method name and
     * arguments together with a hash of the call.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxyService(apiService: Class<T>, apiServiceInstance: Any?): T {
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(apiService)) { _, method, args ->
            val data: Any?

            var cacheKey = ""
            if (args == null) {
                cacheKey = EncryptUtils.encryptMD5ToString(method.name)
                data = method.invoke(apiServiceInstance)
            } else {
                // The method name, then the arguments' toString() as a JSON list, so cameras(1, "x")
                // hashes "cameras[\"1\",\"x\"]".
                cacheKey = EncryptUtils.encryptMD5ToString(
                    method.name + GsonFactory.getSingletonGson().toJson(args.map { it.toString() }))
                data = method.invoke(apiServiceInstance, *args)
            }

            // The second key follows the same scheme as ParamImpl.cacheMode. For a suspend method
            // the last argument is its Continuation, and the key is that object's class hash, as
            // in JNetParam.ktApiHashCode. Otherwise the key is the returned value's hashCode, as
            // with an Observable api. Null results are not recorded.
            if (cacheKey.isNotEmpty() && data != null) {
                val key =
                        if (args?.lastOrNull() is Continuation<*>) args?.lastOrNull()?.javaClass.hashCode()
                        else data.hashCode()
                NetCache.put(cacheKey, key, method.name)
            }
            return@newProxyInstance data
        } as T
    }

}
