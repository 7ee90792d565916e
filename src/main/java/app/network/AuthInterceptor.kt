package app.network

import app.session.TokenHolder
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the signed-in user's access token, when there is one, as `Authorization: Bearer …`. */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("Accept", "application/json")
        val token = TokenHolder.accessToken
        if (!token.isNullOrEmpty()) {
            request.header("Authorization", "Bearer $token")
        }
        return chain.proceed(request.build())
    }
}
