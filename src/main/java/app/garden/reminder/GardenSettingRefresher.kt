/*
 * Completable observer that does one thing on completion: it has the garden settings activity
 * redraw its reminder views.
 */
package app.garden.reminder

import app.media.picker.CompletableObserverBase
import com.dorteza.feature.garden.PlantGardenSettingActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable

class GardenSettingRefresher(
    val activity: PlantGardenSettingActivity,
    disposables: CompositeDisposable,
) : CompletableObserverBase(disposables) {

    override fun onComplete() {
        activity.refreshReminderViews()
    }
}
