package app.session

/** The tokens in memory: filled at start from the stored ones and after sign-in; read by AuthInterceptor. */
object TokenHolder {
    @Volatile
    var accessToken: String? = null

    @Volatile
    var refreshToken: String? = null
}
