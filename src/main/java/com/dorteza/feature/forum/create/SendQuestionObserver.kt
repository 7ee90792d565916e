/*
 * On completion of the question upload, shows a success status toast on the given activity and
 * then finishes that activity. The disposables are handed to CompletableObserverBase.
 */
package com.dorteza.feature.forum.create

import com.dorteza.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.CompletableObserverBase
import app.media.picker.showStatusToast

class SendQuestionObserver (
    private val activity: CreateForumQuestionActivity,
    disposables: CompositeDisposable
) : CompletableObserverBase(disposables) {

    override fun onComplete() {
        showStatusToast(
            activity,
            activity.getString(R.string.sendForumQuestionSuccessfull),
            "success"
        )
        activity.finish()
    }
}
