/*
 * Builds the ApiService. An OkHttp client is configured first, with a cookie store, 30-second
 * connect and read timeouts and two interceptors. Retrofit then wraps that client, adding RxJava3
 * call adapting and Gson conversion.
 */
package com.dorteza

import app.network.ApiService
import app.network.AuthInterceptor
import app.network.CookieStore
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiServiceSingletonProvider :
    (Scope, ParametersHolder) -> ApiService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiService {
        val okHttpClient = OkHttpClient.Builder()
            .apply {
                // A new CookieStore is made on each invoke, so cookies belong to this built client
                // only.
                cookieJar(CookieStore())

                connectTimeout(30L, TimeUnit.SECONDS)
                readTimeout(30L, TimeUnit.SECONDS)

                // Application interceptors run in the order added, so the logger sees each request
                // after AuthInterceptor has changed it.
                addInterceptor(AuthInterceptor())

                addInterceptor(HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                })
            }
            .build()
        return Retrofit.Builder()
            .apply {
                // The system property overrides the fallback address. Retrofit rejects a base URL
                // whose path does not end in "/".
                baseUrl(System.getProperty("dorteza.api.url", "https://www.greenleaf.example/api/client/"))
                client(okHttpClient)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                addConverterFactory(GsonConverterFactory.create(Gson()))
            }
            .build()
            .create(ApiService::class.java)
    }
}
