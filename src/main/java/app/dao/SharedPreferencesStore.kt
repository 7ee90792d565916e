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

/**
 * Each setter is its own edit block, so writes are applied asynchronously and are never grouped
 * across calls.
 */
class SharedPreferencesStore(val p: SharedPreferences) : AppPreferences {


    /**
     * Both tokens are written in one edit. A null refresh removes the stored refresh key.
     */
    override fun saveTokens(access: String, refresh: String?) {
        p.edit {
            putString("access_token", access)
            putString("refresh_token", refresh)
        }
    }

    /**
     * Copies the stored tokens into TokenHolder. The log records only whether each token is
     * present, never its value.
     */
    override fun restoreTokens() {
        val access = p.getString("access_token", null)
        val refresh = p.getString("refresh_token", null)
        Logger.logFormatted("Access Token-> ${if (access != null) "***" else null}, Refresh Token-> ${if (refresh != null) "***" else null}")
        TokenHolder.accessToken = access
        TokenHolder.refreshToken = refresh
    }

    /**
     * A missing key reads as "". Passing null to the setter removes the key, so it also reads as
     * "".
     */
    override fun getFullName(): String {
        return p.getString("fullName", "") ?: ""
    }

    override fun setFullName(fullName: String?) {
        p.edit { putString("fullName", fullName) }
    }

    override fun setAvatar(avatar: String?) {
        p.edit { putString("avatar", avatar) }
    }

    override fun getAvatar(): String {
        return p.getString("avatar", "") ?: ""
    }

    /**
     * The key is spelled "consulatePrice". Renaming it would lose prices already stored.
     */
    override fun getConsultationPrice(): String {
        return p.getString("consulatePrice", "") ?: ""
    }

    override fun setConsultationPrice(price: String) {
        p.edit { putString("consulatePrice", price) }
    }

    override fun setMobile(mobile: String) {
        p.edit { putString("mobile", mobile) }
    }

    override fun getMobile(): String {
        return p.getString("mobile", "") ?: ""
    }

    override fun setUserName(userName: String?) {
        p.edit { putString("userName", userName) }
    }

    override fun getUserName(): String {
        return p.getString("userName", "") ?: ""
    }

    /**
     * Stored as JSON. Gson writes a null update as the text "null".
     */
    override fun setNeedUpdate(app: AppUpdate?) {
        p.edit { putString("need_update", Gson().toJson(app)) }
    }

    override fun setSupport(support: String) {
        p.edit { putString("support", support) }
    }

    override fun getSupport(): String {
        return p.getString("support", "") ?: ""
    }

    override fun setPrivacyPolicy(privacyPolicy: String) {
        p.edit { putString("privacyPolicy", privacyPolicy) }

    }

    override fun getPrivacyPolicy(): String {
        return p.getString("privacyPolicy", "") ?: ""
    }

    override fun setTermsOfUse(termsOfUse: String) {
        p.edit { putString("termsOfUse", termsOfUse) }
    }

    override fun getTermsOfUse(): String {
        return p.getString("termsOfUse", "") ?: ""
    }

    override fun setAbout(about: String) {
        p.edit { putString("about", about) }
    }

    override fun getAbout(): String {
        return p.getString("about", "") ?: ""
    }

    /**
     * Removes every key, tokens included. The copies already held in TokenHolder are left
     * unchanged.
     */
    override fun clearAll() {
        p.edit { clear() }
    }

    override fun setRateCommentToMarket(rate: Boolean) {
        p.edit { putBoolean("rateCommentToMarket", rate) }
    }

    /**
     * Reads false until set.
     */
    override fun isRateCommentToMarket(): Boolean {
        return p.getBoolean("rateCommentToMarket", false)
    }

    /**
     * Stored under "showAiFeedback", which differs from the method name.
     */
    override fun setAiFeedbackShown(showAgain: Boolean) {
        p.edit { putBoolean("showAiFeedback", showAgain) }
    }

    /**
     * Reads true until set.
     */
    override fun isAiFeedbackShown(): Boolean {
        return p.getBoolean("showAiFeedback", true)
    }

    override fun setGuidancePlantShown(showAgain: Boolean) {
        p.edit { putBoolean("showGuidancePlant", showAgain) }
    }

    /**
     * Reads false until set, unlike the AI feedback flag.
     */
    override fun isGuidancePlantShown(): Boolean {
        return p.getBoolean("showGuidancePlant", false)
    }

    override fun login(mobile: String?, password: String?): Single<TokenResponse> {
        TODO("Not yet implemented")
    }

    override fun register(mobile: String?, password: String?, fullName: String?): Single<TokenResponse> {
        TODO("Not yet implemented")
    }

    override fun requestOtp(mobile: String?, purpose: String?): Single<MessageResponse> {
        TODO("Not yet implemented")
    }

    override fun changePassword(old: String?, newPass: String?): Single<MessageResponse> {
        TODO("Not yet implemented")
    }

    override fun updateProfile(fullName: String?, mobile: String?, avatarId: String?): Single<UpdateProfileResponse> {
        TODO("Not yet implemented")
    }

    override fun getSettings(): Single<List<Setting>> {
        TODO("Not yet implemented")
    }

    override fun requestConsultation(id: Int, name: String?, plantName: String?, isOrganic: String?, question: Int): Single<ConsultationRequestResponse> {
        TODO("Not yet implemented")
    }

}
