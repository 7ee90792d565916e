package com.dorteza

import app.network.CookieStore
import app.network.LongTimeoutApiService
import app.network.LongTimeoutInterceptor
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object LongTimeoutApiServiceSingletonProvider :
    (Scope, df.a_2) -> LongTimeoutApiService {
    override fun invoke(scope: Scope, parameters: df.a_2): LongTimeoutApiService {
        val okHttpClient = OkHttpClient.Builder()
            .apply {
                cookieJar(CookieStore())

                connectTimeout(100L, TimeUnit.SECONDS)
                readTimeout(100L, TimeUnit.SECONDS)

                addInterceptor(LongTimeoutInterceptor())

                addInterceptor(HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                })
            }
            .build()
        return Retrofit.Builder()
            .apply {
                baseUrl("https://www.greenleaf.example/api/client/")
                client(okHttpClient)
                addCallAdapterFactory(kf.f(null, true))
                addConverterFactory(GsonConverterFactory.create(Gson()))
            }
            .build()
            .create(LongTimeoutApiService::class.java)
    }
}
