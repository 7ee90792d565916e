/*
 * Single observer, subscribed by ReminderAlarmObserver, that stores the loaded plant on the alarm
 * activity. It then fills the action image and description text from the reminder's type. Both
 * lookups know three types: "water", "fertilize" and "soil replacement".
 */
package app.garden.reminder

import android.widget.ImageView
import android.widget.TextView
import app.media.picker.SingleObserverBase
import com.dorteza.R
import com.dorteza.data.model.Plant
import com.dorteza.feature.garden.ReminderAlarmActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PlantLoadObserver(
    val alarmActivity: ReminderAlarmActivity,
    disposables: CompositeDisposable,
) : SingleObserverBase<Plant>(disposables) {

    override fun onSuccess(response: Plant) {
        alarmActivity.plant = response
        // Reads alarmActivity.reminder, which ReminderAlarmObserver sets before it starts the
        // plant load. An unknown type gives an empty action label.
        val action = when (alarmActivity.reminder.type) {
            "water" -> "آب دهی"
            "fertilize" -> "کود دهی"
            "soil replacement" -> "تعویض خاک"
            else -> ""
        }
        // An unknown type falls back to the watering image, while its label stays empty.
        val drawable = when (alarmActivity.reminder.type) {
            "water" -> R.drawable.watering_action
            "fertilize" -> R.drawable.art_fertilize_action
            "soil replacement" -> R.drawable.soil_action
            else -> R.drawable.watering_action
        }
        alarmActivity.findViewById<ImageView>(R.id.imageAction).setImageDrawable(
            alarmActivity.resources.getDrawable(drawable)
        )
        val plantName = alarmActivity.plant.faName
        alarmActivity.findViewById<TextView>(R.id.description)
            .text = "زمان $action  گیاه $plantName فرا رسیده است. "
    }

    /**
     * Load errors are swallowed, so the image and description are never set.
     */
    override fun onError(e: Throwable) = Unit
}
