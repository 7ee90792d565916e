package app.repository

import com.dorteza.data.model.AppUpdate
import com.dorteza.data.model.ConsultationRequestResponse
import com.dorteza.data.model.TokenResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface UserSession {

    /**
     * Calls resendOtp and stores no token; tokens are saved only by verifyOtp, updateProfile and
     * googleLogin.
     */
    fun resendOtp(mobile: String, appSignature: String): Completable

    fun sendOtp(mobile: String, appSignature: String): Completable

    fun logout(): Completable

    /** Fetches the server settings (consultation price, support and policy texts) and stores them. */
    fun fetchSettings(): Completable

    fun isGuidancePlantShown(): Boolean

    fun isRateCommentToMarket(): Boolean

    /**
     * Nullable, unlike the other String getters.
     */
    fun getFullName(): String?

    fun getMobile(): String?

    fun setRateCommentToMarket(rate: Boolean)

    fun setAiFeedbackShown(showAgain: Boolean)

    fun isAiFeedbackShown(): Boolean

    fun setGuidancePlantShown(shown: Boolean)

    fun getConsultationPrice(): String

    fun getSupport(): String

    fun getTermsOfUse(): String

    fun getAbout(): String

    fun getPrivacyPolicy(): String

    fun getUserName(): String

    fun restoreTokens()

    fun saveAppUpdate(update: AppUpdate)

    fun clearTokens()

    fun getAvatar(): String

    /**
     * In UserSessionImpl, a successful update also replaces the stored user fields.
     */
    fun updateProfile(
        userName: String,
        fullName: String,
        avatar: String
    ): Completable

    fun googleLogin(
        idToken: String,
        serverAuthCode: String,
        photoUrl: String,
    ): Single<TokenResponse>

    fun requestConsultation(
        slotCount: Int,
        mobile: String,
        fullName: String,
        request: String,
        plantId: Int
    ): Single<ConsultationRequestResponse>

    /**
     * Stores the returned tokens and user fields.
     */
    fun verifyOtp(code: String, mobile: String): Completable
}
