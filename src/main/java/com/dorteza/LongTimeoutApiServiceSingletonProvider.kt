/*
 * Builds a Retrofit LongTimeoutApiService for Koin on an OkHttp client with a cookie jar,
 * 100-second timeouts and body logging. The client is built first and then handed to Retrofit, so
 * every service call passes through its interceptors.
 */
package com.dorteza

import app.network.CookieStore
import app.network.LongTimeoutApiService
import app.network.LongTimeoutInterceptor
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object LongTimeoutApiServiceSingletonProvider :
    (Scope, ParametersHolder) -> LongTimeoutApiService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LongTimeoutApiService {
        val okHttpClient = OkHttpClient.Builder()
            .apply {
                cookieJar(CookieStore())

                // Connect and read limits are both 100 seconds; the write timeout keeps OkHttp's
                // default.
                connectTimeout(100L, TimeUnit.SECONDS)
                readTimeout(100L, TimeUnit.SECONDS)

                // Added before the logging interceptor, so logs show requests as
                // LongTimeoutInterceptor left them.
                addInterceptor(LongTimeoutInterceptor())

                // BODY logs headers and full bodies of every request and response.
                addInterceptor(HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                })
            }
            .build()
        return Retrofit.Builder()
            .apply {
                // The dorteza.api.url system property overrides this default; Retrofit rejects a
                // base URL whose path lacks a trailing slash.
                baseUrl(System.getProperty("dorteza.api.url", "https://www.greenleaf.example/api/client/"))
                client(okHttpClient)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                addConverterFactory(GsonConverterFactory.create(Gson()))
            }
            .build()
            .create(LongTimeoutApiService::class.java)
    }
}
