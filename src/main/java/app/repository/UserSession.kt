package app.repository

import com.dorteza.data.model.AppUpdate
import com.dorteza.data.model.ConsultationRequestResponse
import com.dorteza.data.model.TokenResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface UserSession {

    /**
     * Calls requestOtp and stores no token; tokens are saved only by verifyOtp, resetPassword and
     * requestToken.
     */
    fun login(email: String, otpCode: String): Completable

    fun signUp(email: String, pass: String): Completable

    fun logout(): Completable

    /** Fetches the server settings (consultation price, support and policy texts) and stores them. */
    fun getPriceHistory(): Completable

    fun isLoggedIn(): Boolean

    fun isOnboardingDone(): Boolean

    /**
     * Nullable, unlike the other String getters.
     */
    fun getAccessToken(): String?

    fun getRefreshToken(): String?

    fun setDarkMode(enabled: Boolean)

    fun setNotificationsEnabled(enabled: Boolean)

    fun isNotificationsEnabled(): Boolean

    fun setAutoSync(enabled: Boolean)

    fun getLanguage(): String

    fun getDeviceToken(): String

    fun getFullName(): String

    fun getUserEmail(): String

    fun getTokenType(): String

    fun getUserId(): String

    fun clearUserData()

    fun saveAppUpdate(update: AppUpdate)

    fun clearTokens()

    fun getUserPhone(): String

    /**
     * In UserSessionImpl, a successful reset also replaces the stored user fields.
     */
    fun resetPassword(
        phone: String,
        code: String,
        newPassword: String
    ): Completable

    fun requestToken(
        email: String,
        password: String,
        deviceToken: String,
    ): Single<TokenResponse>

    fun requestConsultation(
        userId: Int,
        mobile: String,
        fullName: String,
        request: String,
        availableTime: Int
    ): Single<ConsultationRequestResponse>

    /**
     * Stores the returned tokens and user fields.
     */
    fun verifyOtp(email: String, otpCode: String): Completable
}
