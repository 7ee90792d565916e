package app.garden.reminder

import app.media.picker.CompletableObserverBase
import com.dorteza.feature.garden.PlantGardenSettingActivity

class GardenSettingRefresher(
    val activity: PlantGardenSettingActivity,
    disposables: zb.a_2,
) : CompletableObserverBase(disposables) {

    /**
     * Rebuilds the activity's reminder views once the completable finishes.
     */
    override fun b() {
        PlantGardenSettingActivity.refreshReminderViews(activity)
    }
}
