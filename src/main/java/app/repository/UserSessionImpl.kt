/*
 * Implements UserSession by splitting calls between two AppPreferences. remoteStore receives the
 * request calls (OTP, login, profile update, settings, consultation), which return Singles.
 * localStore holds the stored user data, flags and tokens. verifyOtp and googleLogin pass a
 * successful TokenResponse to saveTokenResponse, which sets TokenHolder and localStore together,
 * while clearTokens empties both. The plain getters and setters pass straight to localStore, and
 * the Completable methods use ignoreElement, so callers learn only whether the call succeeded.
 */
package app.repository

import com.dorteza.data.model.AppUpdate
import com.dorteza.data.model.ConsultationRequestResponse
import com.dorteza.data.model.TokenResponse
import app.dao.AppPreferences
import app.session.TokenHolder
import app.callbacks.UiCallback
import app.callbacks.ViewCallback
import logging2.Logger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class UserSessionImpl(
    val localStore: AppPreferences,
    private val remoteStore: AppPreferences,
) : UserSession {

    override fun resendOtp(mobile: String, appSignature: String): Completable {
        return remoteStore.resendOtp(
            mobile,
            appSignature
        ).ignoreElement()
    }

    override fun sendOtp(mobile: String, appSignature: String): Completable {
        return remoteStore.sendOtp(mobile, appSignature)
            .ignoreElement()
    }

    override fun logout(): Completable {
        return remoteStore.getSettings()
            .doOnSuccess { clearTokens() }
            .ignoreElement()
    }

    /**
     * Fetches the server settings and stores them through ViewCallback kind 2 (consultation price,
     * support, about, privacy policy, terms of use).
     */
    override fun fetchSettings(): Completable {
        // ignoreElement drops the settings object here. Any storing happens inside the
        // ViewCallback passed to doOnSuccess, and only when the call succeeds.
        return remoteStore.getSettings()
            .doOnSuccess(ViewCallback(this, 2))
            .ignoreElement()
    }

    override fun isGuidancePlantShown(): Boolean {
        return localStore.isGuidancePlantShown()
    }

    override fun isRateCommentToMarket(): Boolean {
        return localStore.isRateCommentToMarket()
    }

    override fun getFullName(): String? {
        return localStore.getFullName()
    }

    override fun getMobile(): String? {
        return localStore.getMobile()
    }

    override fun setRateCommentToMarket(rate: Boolean) {
        localStore.setRateCommentToMarket(rate)
    }

    override fun setAiFeedbackShown(showAgain: Boolean) {
        localStore.setAiFeedbackShown(showAgain)
    }

    override fun isAiFeedbackShown(): Boolean {
        return localStore.isAiFeedbackShown()
    }

    override fun setGuidancePlantShown(shown: Boolean) {
        localStore.setGuidancePlantShown(shown)
    }

    override fun getConsultationPrice(): String {
        return localStore.getConsultationPrice()
    }

    override fun getSupport(): String {
        return localStore.getSupport()
    }

    override fun getTermsOfUse(): String {
        return localStore.getTermsOfUse()
    }

    override fun getAbout(): String {
        return localStore.getAbout()
    }

    override fun getPrivacyPolicy(): String {
        return localStore.getPrivacyPolicy()
    }

    override fun getUserName(): String {
        return localStore.getUserName()
    }

    override fun restoreTokens() {
        localStore.restoreTokens()
    }

    override fun saveAppUpdate(update: AppUpdate) {
        localStore.setNeedUpdate(update)
    }

    /**
     * Calls localStore.clearAll first and then sets both TokenHolder fields to null, so the stored
     * and in-memory tokens are both gone when this returns.
     */
    override fun clearTokens() {
        localStore.clearAll()
        Logger.logFormatted(
            "Access Token-> null, Refresh Token-> null"
        )
        TokenHolder.accessToken = null
        TokenHolder.refreshToken = null
    }


    /**
     * Public, but not part of UserSession; verifyOtp and googleLogin call it on success. A null
     * access token is stored and logged as null. mobile is always overwritten, while username,
     * name and avatar are written only when non-null, so a response that lacks one keeps the value
     * stored before.
     */
    fun saveTokenResponse(tokenResponse: TokenResponse) {
        val token = tokenResponse.accessToken
        val refreshToken = ""
        // The token itself is never written to the log
        val maskedToken = if (token != null) "***" else null
        Logger.logFormatted(
            "Access Token-> $maskedToken, Refresh Token-> $refreshToken"
        )
        TokenHolder.accessToken = token
        TokenHolder.refreshToken = refreshToken
        localStore.saveTokens(
            tokenResponse.accessToken,
            ""
        )
        localStore.setMobile(tokenResponse.user.mobile)
        tokenResponse.user.username?.let { localStore.setUserName(it) }
        tokenResponse.user.name?.let { localStore.setFullName(it) }
        tokenResponse.user.avatarUrl?.let { localStore.setAvatar(it) }
    }

    override fun getAvatar(): String {
        return localStore.getAvatar()
    }

    override fun updateProfile(
        userName: String,
        fullName: String,
        avatar: String
    ): Completable {
        // UiCallback runs only when the update succeeds, and ignoreElement then discards the
        // response.
        return remoteStore.updateProfile(
            userName,
            fullName,
            avatar
        ).doOnSuccess(UiCallback(this, 2)).ignoreElement()
    }

    /**
     * The tokens are stored before the caller receives the response.
     */
    override fun googleLogin(
        idToken: String,
        serverAuthCode: String,
        photoUrl: String,
    ): Single<TokenResponse> {
        // If saveTokenResponse throws, doOnSuccess turns that into an error for the subscriber,
        // which then gets no TokenResponse.
        return remoteStore.googleLogin(
            idToken,
            serverAuthCode,
            photoUrl
        ).doOnSuccess { tokenResponse ->
            saveTokenResponse(tokenResponse)
        }
    }

    override fun requestConsultation(
        slotCount: Int,
        mobile: String,
        fullName: String,
        request: String,
        plantId: Int
    ): Single<ConsultationRequestResponse> {
        // Passed straight through; nothing from the consultation request is stored locally.
        return remoteStore.requestConsultation(
            slotCount,
            mobile,
            fullName,
            request,
            plantId
        )
    }

    /**
     * Only a successful verification reaches saveTokenResponse. A failed call leaves the tokens
     * and user fields already stored unchanged.
     */
    override fun verifyOtp(code: String, mobile: String): Completable {
        // Calls remoteStore.verifyOtp with the OTP; this, not resendOtp above, is the step that stores
        // tokens.
        return remoteStore.verifyOtp(
            code,
            mobile
        ).doOnSuccess { tokenResponse ->
            saveTokenResponse(tokenResponse)
        }.ignoreElement()
    }
}
