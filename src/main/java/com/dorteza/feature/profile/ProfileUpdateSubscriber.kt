/*
 * Handles the result of the profile update that ProfileActivity starts. On success it shows a
 * status toast, opens MainActivity and finishes the profile screen. On failure it turns off the
 * loading state; an HTTP 422 response marks the username field as invalid, and errors that are not
 * HTTP errors go to CompletableObserverBase.
 */
package com.dorteza.feature.profile

import android.content.Intent
import app.media.picker.BaseView
import app.media.picker.CompletableObserverBase
import app.media.picker.showStatusToast
import com.dorteza.R
import com.dorteza.feature.main.MainActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_profile.*
import retrofit2.HttpException

class ProfileUpdateSubscriber(private val activity: ProfileActivity, disposables: CompositeDisposable) :
    CompletableObserverBase(disposables) {

    override fun onError(error: Throwable) {
        BaseView.setLoadingState(activity, false)
        when (error) {
            is HttpException -> if (error.code() == 422) {
                activity.userNameTi.error = activity.getString(R.string.username_invalid)
            }
            else -> {
                super.onError(error)
            }
        }
    }

    override fun onComplete() {
        activity.showStatusToast(activity.getString(R.string.profile_updated_successfull), "success")
        val intent = Intent(activity.applicationContext, MainActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }
}
