/*
 * Handles a successful token Single. It shows the success toast, then opens ProfileActivity when
 * the activity's userSession has an empty user name and MainActivity otherwise, finishing the
 * AuthActivity in both cases. The TokenResponse value is not read, and the routing matches
 * LoginFragment's path after OTP verification succeeds.
 */
package app.login

import android.content.Intent
import app.media.picker.SingleObserverBase
import app.media.picker.showStatusToast
import com.dorteza.R
import com.dorteza.data.model.TokenResponse
import com.dorteza.feature.auth.AuthActivity
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.profile.ProfileActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable

class LoginSuccessObserver(private val activity: AuthActivity, disposables: CompositeDisposable) : SingleObserverBase<TokenResponse>(disposables) {
    override fun onSuccess(tokenResponse: TokenResponse) {
        val message = activity.getString(R.string.loggedSuccessful)
        showStatusToast(activity, message, "success")
        if (activity.userSession.getUserName().isEmpty()) {
            activity.startActivity(Intent(activity, ProfileActivity::class.java))
            activity.finish()
        } else {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}
