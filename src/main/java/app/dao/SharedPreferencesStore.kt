/*
 * Implements AppPreferences on top of one Android SharedPreferences instance, keeping session
 * tokens, profile fields, app text and UI flags under fixed string keys. Each setter writes one
 * key through the androidx edit block, which applies the change asynchronously. The matching
 * getter reads that same key, so each getter and setter pair must agree on the key string. Tokens
 * reach storage through saveTokens and reach the in-memory TokenHolder only when restoreTokens
 * runs afterwards.
 */
package app.dao

import android.content.SharedPreferences
import androidx.core.content.edit
import com.dorteza.data.model.AppUpdate
import com.dorteza.data.model.ConsultationRequestResponse
import com.dorteza.data.model.MessageResponse
import com.dorteza.data.model.Setting
import com.dorteza.data.model.TokenResponse
import com.dorteza.data.model.UpdateProfileResponse
import com.google.gson.Gson
import logging2.Logger
import app.session.TokenHolder
import io.reactivex.rxjava3.core.Single

class SharedPreferencesStore(val preferences: SharedPreferences) : AppPreferences {


    /**
     * Both tokens are written in a single edit. Passing null for refresh removes the stored
     * refresh key, so a later restoreTokens sets TokenHolder.refreshToken to null.
     */
    override fun saveTokens(access: String, refresh: String?) {
        preferences.edit {
            putString("access_token", access)
            putString("refresh_token", refresh)
        }
    }

    /**
     * Copies the stored tokens into TokenHolder. The log records only whether each token is
     * present, never its value.
     */
    override fun restoreTokens() {
        // A null default means a missing key clears the matching TokenHolder field rather than
        // leaving an earlier in-memory token in place.
        val access = preferences.getString("access_token", null)
        val refresh = preferences.getString("refresh_token", null)
        Logger.logFormatted("Access Token-> ${if (access != null) "***" else null}, Refresh Token-> ${if (refresh != null) "***" else null}")
        TokenHolder.accessToken = access
        TokenHolder.refreshToken = refresh
    }

    override fun getFullName(): String {
        // getString is typed String?, so the elvis keeps the return non-null. Because a null write
        // removes the key, a missing value and a value set to null both read back as the empty
        // string.
        return preferences.getString("fullName", "") ?: ""
    }

    override fun setFullName(fullName: String?) {
        preferences.edit { putString("fullName", fullName) }
    }

    override fun setAvatar(avatar: String?) {
        preferences.edit { putString("avatar", avatar) }
    }

    override fun getAvatar(): String {
        return preferences.getString("avatar", "") ?: ""
    }

    override fun getConsultationPrice(): String {
        // The key is consulatePrice, not the method's name. Getter and setter must change
        // together, or a saved price reads back as empty.
        return preferences.getString("consulatePrice", "") ?: ""
    }

    override fun setConsultationPrice(price: String) {
        preferences.edit { putString("consulatePrice", price) }
    }

    override fun setMobile(mobile: String) {
        preferences.edit { putString("mobile", mobile) }
    }

    override fun getMobile(): String {
        return preferences.getString("mobile", "") ?: ""
    }

    override fun setUserName(userName: String?) {
        preferences.edit { putString("userName", userName) }
    }

    override fun getUserName(): String {
        return preferences.getString("userName", "") ?: ""
    }

    override fun setNeedUpdate(app: AppUpdate?) {
        // Gson turns a null AppUpdate into the text null, so the key is kept rather than removed;
        // nothing in this class reads it back.
        preferences.edit { putString("need_update", Gson().toJson(app)) }
    }

    override fun setSupport(support: String) {
        preferences.edit { putString("support", support) }
    }

    override fun getSupport(): String {
        return preferences.getString("support", "") ?: ""
    }

    override fun setPrivacyPolicy(privacyPolicy: String) {
        preferences.edit { putString("privacyPolicy", privacyPolicy) }

    }

    override fun getPrivacyPolicy(): String {
        return preferences.getString("privacyPolicy", "") ?: ""
    }

    override fun setTermsOfUse(termsOfUse: String) {
        preferences.edit { putString("termsOfUse", termsOfUse) }
    }

    override fun getTermsOfUse(): String {
        return preferences.getString("termsOfUse", "") ?: ""
    }

    override fun setAbout(about: String) {
        preferences.edit { putString("about", about) }
    }

    override fun getAbout(): String {
        return preferences.getString("about", "") ?: ""
    }

    /**
     * Removes every key, tokens included. The copies already held in TokenHolder are left
     * unchanged.
     */
    override fun clearAll() {
        preferences.edit { clear() }
    }

    override fun setRateCommentToMarket(rate: Boolean) {
        preferences.edit { putBoolean("rateCommentToMarket", rate) }
    }

    override fun isRateCommentToMarket(): Boolean {
        return preferences.getBoolean("rateCommentToMarket", false)
    }

    override fun setAiFeedbackShown(showAgain: Boolean) {
        preferences.edit { putBoolean("showAiFeedback", showAgain) }
    }

    override fun isAiFeedbackShown(): Boolean {
        // Defaults to true, so before any setAiFeedbackShown call, and after clearAll, this
        // reports true; the other two flags default to false.
        return preferences.getBoolean("showAiFeedback", true)
    }

    override fun setGuidancePlantShown(shown: Boolean) {
        preferences.edit { putBoolean("showGuidancePlant", shown) }
    }

    override fun isGuidancePlantShown(): Boolean {
        return preferences.getBoolean("showGuidancePlant", false)
    }

    override fun verifyOtp(code: String?, mobile: String?): Single<TokenResponse> {
        TODO("Not yet implemented")
    }

    override fun googleLogin(idToken: String?, serverAuthCode: String?, photoUrl: String?): Single<TokenResponse> {
        TODO("Not yet implemented")
    }

    override fun resendOtp(mobile: String?, appSignature: String?): Single<MessageResponse> {
        TODO("Not yet implemented")
    }

    override fun sendOtp(mobile: String?, appSignature: String?): Single<MessageResponse> {
        TODO("Not yet implemented")
    }

    override fun updateProfile(userName: String?, fullName: String?, avatar: String?): Single<UpdateProfileResponse> {
        TODO("Not yet implemented")
    }

    override fun getSettings(): Single<List<Setting>> {
        TODO("Not yet implemented")
    }

    override fun requestConsultation(slotCount: Int, mobile: String?, fullName: String?, request: String?, plantId: Int): Single<ConsultationRequestResponse> {
        TODO("Not yet implemented")
    }

}
