package viewmodel

import app.dao.AppPreferences
import app.media.picker.BaseViewModel
import app.repository.UserSession
import io.reactivex.rxjava3.core.Completable

/**
 * The profile screen's stored fields and its update call.
 */
class ProfileViewModel(val preferences: AppPreferences, private val userSession: UserSession) : BaseViewModel() {

    /**
     * Sends the username, full name and avatar (Base64, may be empty) to the server; the session
     * stores the returned user on success.
     */
    fun updateProfile(username: String, fullName: String, avatarBase64: String): Completable =
        userSession.updateProfile(username, fullName, avatarBase64)
}
