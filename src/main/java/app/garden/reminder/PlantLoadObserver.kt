package app.garden.reminder

import android.widget.ImageView
import android.widget.TextView
import app.media.picker.SingleObserverBase
import com.dorteza.R
import com.dorteza.data.model.Plant
import com.dorteza.feature.garden.ReminderAlarmActivity

class PlantLoadObserver(
    val alarmActivity: ReminderAlarmActivity,
    disposables: zb.a_2,
) : SingleObserverBase(disposables) {

    override fun b(response: Any?) {
        // Stored on the activity first, since the description below reads it back from there.
        alarmActivity.plant = response as Plant
        // Unknown reminder types get an empty action label and fall back to the watering image.
        val action = when (alarmActivity.reminder.type) {
            "water" -> "آب دهی"
            "fertilize" -> "کود دهی"
            "soil replacement" -> "تعویض خاک"
            else -> ""
        }
        val drawable = when (alarmActivity.reminder.type) {
            "water" -> R.drawable.watering_action
            "fertilize" -> R.drawable.art_fertilize_action
            "soil replacement" -> R.drawable.soil_action
            else -> R.drawable.watering_action
        }
        (alarmActivity.findCachedViewById(R.id.imageAction) as ImageView).setImageDrawable(
            alarmActivity.resources.getDrawable(drawable)
        )
        val plantName = alarmActivity.plant.faName
        (alarmActivity.findCachedViewById(R.id.description) as TextView)
            .text = "زمان $action  گیاه $plantName فرا رسیده است. "
    }

    /**
     * Errors are dropped, leaving the image and description as laid out.
     */
    override fun a(throwable: Throwable) = Unit
}
