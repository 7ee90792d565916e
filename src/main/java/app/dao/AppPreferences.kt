/*
 * Declares the app's key-value settings contract: session tokens, profile fields, support and
 * legal text, and UI flags. It also declares account and server calls for OTP login, Google login,
 * profile update, settings download and consultation requests. Only the access token is required
 * when saving tokens; the refresh token may be null.
 */
package app.dao

import com.dorteza.data.model.AppUpdate
import com.dorteza.data.model.ConsultationRequestResponse
import com.dorteza.data.model.MessageResponse
import com.dorteza.data.model.Setting
import com.dorteza.data.model.TokenResponse
import com.dorteza.data.model.UpdateProfileResponse
import io.reactivex.rxjava3.core.Single

/**
 * The local getters return non-null String. The account and server operations from verifyOtp onward
 * return a Single.
 */
interface AppPreferences {
    fun saveTokens(access: String, refresh: String?)
    /**
     * Has no parameters or result, so its whole effect is on state the implementation holds.
     */
    fun restoreTokens()
    fun setFullName(fullName: String?)
    fun getFullName(): String
    fun setAvatar(avatar: String?)
    fun getAvatar(): String
    fun getConsultationPrice(): String
    fun setConsultationPrice(price: String)
    fun setMobile(mobile: String)
    fun getMobile(): String
    fun setUserName(userName: String?)
    fun getUserName(): String
    /**
     * Write-only here: no getter for the update information is declared.
     */
    fun setNeedUpdate(app: AppUpdate?)
    fun setSupport(support: String)
    fun getSupport(): String
    fun setPrivacyPolicy(privacyPolicy: String)
    fun getPrivacyPolicy(): String
    fun setTermsOfUse(termsOfUse: String)
    fun getTermsOfUse(): String
    fun setAbout(about: String)
    fun getAbout(): String
    fun clearAll()
    fun setRateCommentToMarket(rate: Boolean)
    fun isRateCommentToMarket(): Boolean
    fun setAiFeedbackShown(showAgain: Boolean)
    fun isAiFeedbackShown(): Boolean
    fun setGuidancePlantShown(shown: Boolean)
    fun isGuidancePlantShown(): Boolean

    fun verifyOtp(code: String?, mobile: String?): Single<TokenResponse>
    fun googleLogin(idToken: String?, serverAuthCode: String?, photoUrl: String?): Single<TokenResponse>
    fun resendOtp(mobile: String?, appSignature: String?): Single<MessageResponse>
    fun sendOtp(mobile: String?, appSignature: String?): Single<MessageResponse>
    fun updateProfile(userName: String?, fullName: String?, avatar: String?): Single<UpdateProfileResponse>
    fun getSettings(): Single<List<Setting>>
    /**
     * slotCount and plantId are plain Int, so unlike the nullable text fields they cannot be left
     * out.
     */
    fun requestConsultation(slotCount: Int, mobile: String?, fullName: String?, request: String?, plantId: Int): Single<ConsultationRequestResponse>
}
