package viewmodel

import androidx.lifecycle.Observer
import app.media.picker.BaseView
import app.media.picker.showStatusToast
import com.dorteza.R
import com.dorteza.feature.profile.ProfileActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * The profile screen's loading flag drives its overlay; a failed image shrink shows an error toast.
 */
class ProfileStateObserver(private val activity: ProfileActivity) : Observer<Boolean>, Consumer<Throwable> {
    override fun onChanged(value: Boolean) {
        BaseView.setLoadingState(activity, value)
    }

    override fun accept(error: Throwable) {
        activity.showStatusToast(activity.getString(R.string.error_message), "error")
    }
}
