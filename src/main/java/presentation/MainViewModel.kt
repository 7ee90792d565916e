package presentation

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import app.repository.UserSession

/**
 * MainActivity's view model: the start-up fetches, the update check and the drawer's user data.
 */
class MainViewModel(
    val prefs: SharedPreferences,
    val repository: AppRepository,
    val userRepository: UserSession
) : BaseViewModel() {

    /** Set to true each time a fresh app update has been stored. */
    val appUpdateStored = MutableLiveData<Boolean>()

    /** A user is signed in while an access token is stored (sign-out wipes it). */
    fun isUserLoggedIn(): Boolean = !prefs.getString("access_token", null).isNullOrEmpty()
}
