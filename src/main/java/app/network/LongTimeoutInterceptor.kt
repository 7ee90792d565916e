package app.network

import okhttp3.Interceptor

/** The long-timeout client's interceptor: the same token header as [AuthInterceptor]. */
class LongTimeoutInterceptor : Interceptor by AuthInterceptor()
