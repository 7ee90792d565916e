/*
 * Turns the remote account operations into ApiService calls. Each of these methods packs its
 * arguments into a JSON body with the private json helper, using the backend's snake_case keys. It
 * then returns the service's Single as it is, so the caller handles subscribing, threading and
 * errors. No request goes out until that Single is subscribed. The class keeps no state beyond the
 * ApiService it was given.
 */
package app.dao

import app.network.ApiService
import com.dorteza.data.model.AppUpdate
import com.dorteza.data.model.ConsultationRequestResponse
import com.dorteza.data.model.MessageResponse
import com.dorteza.data.model.Setting
import com.dorteza.data.model.TokenResponse
import com.dorteza.data.model.UpdateProfileResponse
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single

/**
 * The account calls of [AppPreferences] made over the network (UserSessionImpl's remoteStore). The
 * stored values live in SharedPreferencesStore, so the local members are not implemented here.
 */
class RemoteStore(private val api: ApiService) : AppPreferences {

    /**
     * Builds one Gson JsonObject from key-value pairs. For example, requestConsultation(2, "0912",
     * null, "text", 0) gives count 2 and plant_id 0 as JSON numbers, mobile and request as JSON
     * strings, and full_name as JSON null, with the key still present.
     */
    private fun json(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        // Pairs are added in argument order. A key given twice ends with its later value, because
        // JsonObject keeps one entry per key.
        for ((key, value) in pairs) {
            // The Number check comes first so that Ints such as slotCount and plantId stay
            // numeric. Any other value, a Boolean included, is sent as its toString text, and null
            // becomes JSON null.
            when (value) {
                is Number -> addProperty(key, value)
                else -> addProperty(key, value?.toString())
            }
        }
    }

    /** Verifies the SMS code sent to the mobile. */
    override fun verifyOtp(code: String?, mobile: String?): Single<TokenResponse> =
        api.verifyOtp(json("code" to code, "mobile" to mobile))

    /** Exchanges a Google sign-in (id token, server auth code, photo URL) for the backend's token. */
    override fun googleLogin(idToken: String?, serverAuthCode: String?, photoUrl: String?): Single<TokenResponse> =
        api.googleLogin(json("id_token" to idToken, "server_auth_code" to serverAuthCode, "photo_url" to photoUrl))

    /** Sends the SMS code again. */
    override fun resendOtp(mobile: String?, appSignature: String?): Single<MessageResponse> =
        api.resendOtp(json("mobile" to mobile, "app_signature" to appSignature))

    /** Sends the SMS code for the first time. */
    override fun sendOtp(mobile: String?, appSignature: String?): Single<MessageResponse> =
        api.sendOtp(json("mobile" to mobile, "app_signature" to appSignature))

    /** Username, full name and the avatar as base64; HTTP 422 when the username is taken. */
    override fun updateProfile(userName: String?, fullName: String?, avatar: String?): Single<UpdateProfileResponse> =
        api.updateProfile(json("username" to userName, "full_name" to fullName, "avatar" to avatar))

    /**
     * This is the only remote call here without a request body, so nothing is built and the
     * service's Single is returned directly.
     */
    override fun getSettings(): Single<List<Setting>> = api.getSettings()

    /** Number of 30-minute slots, mobile, full name, the request text and the plant id (0 for none). */
    override fun requestConsultation(slotCount: Int, mobile: String?, fullName: String?, request: String?, plantId: Int): Single<ConsultationRequestResponse> =
        api.requestConsultation(json("count" to slotCount, "mobile" to mobile, "full_name" to fullName, "request" to request, "plant_id" to plantId))

    override fun saveTokens(access: String, refresh: String?) = TODO("stored by SharedPreferencesStore")
    override fun restoreTokens() = TODO("stored by SharedPreferencesStore")
    override fun setFullName(fullName: String?) = TODO("stored by SharedPreferencesStore")
    override fun getFullName(): String = TODO("stored by SharedPreferencesStore")
    override fun setAvatar(avatar: String?) = TODO("stored by SharedPreferencesStore")
    override fun getAvatar(): String = TODO("stored by SharedPreferencesStore")
    override fun getConsultationPrice(): String = TODO("stored by SharedPreferencesStore")
    override fun setConsultationPrice(price: String) = TODO("stored by SharedPreferencesStore")
    override fun setMobile(mobile: String) = TODO("stored by SharedPreferencesStore")
    override fun getMobile(): String = TODO("stored by SharedPreferencesStore")
    override fun setUserName(userName: String?) = TODO("stored by SharedPreferencesStore")
    override fun getUserName(): String = TODO("stored by SharedPreferencesStore")
    override fun setNeedUpdate(app: AppUpdate?) = TODO("stored by SharedPreferencesStore")
    override fun setSupport(support: String) = TODO("stored by SharedPreferencesStore")
    override fun getSupport(): String = TODO("stored by SharedPreferencesStore")
    override fun setPrivacyPolicy(privacyPolicy: String) = TODO("stored by SharedPreferencesStore")
    override fun getPrivacyPolicy(): String = TODO("stored by SharedPreferencesStore")
    override fun setTermsOfUse(termsOfUse: String) = TODO("stored by SharedPreferencesStore")
    override fun getTermsOfUse(): String = TODO("stored by SharedPreferencesStore")
    override fun setAbout(about: String) = TODO("stored by SharedPreferencesStore")
    override fun getAbout(): String = TODO("stored by SharedPreferencesStore")
    override fun clearAll() = TODO("stored by SharedPreferencesStore")
    override fun setRateCommentToMarket(rate: Boolean) = TODO("stored by SharedPreferencesStore")
    override fun isRateCommentToMarket(): Boolean = TODO("stored by SharedPreferencesStore")
    override fun setAiFeedbackShown(showAgain: Boolean) = TODO("stored by SharedPreferencesStore")
    override fun isAiFeedbackShown(): Boolean = TODO("stored by SharedPreferencesStore")
    override fun setGuidancePlantShown(shown: Boolean) = TODO("stored by SharedPreferencesStore")
    override fun isGuidancePlantShown(): Boolean = TODO("stored by SharedPreferencesStore")
}
