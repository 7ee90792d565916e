/*
 * Click handler that finds the activity's "water" reminder and opens its edit dialog through
 * showReminderDialog.
 */
package app.garden.reminder

import android.view.View
import com.dorteza.feature.garden.PlantGardenSettingActivity

class WaterClickHandler(
    val activity: PlantGardenSettingActivity,
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Only the first match is used. At least one must exist, because indexing an empty list
        // throws.
        activity.reminders
            .filter { reminder -> reminder.type == "water" }
            .let { filtered -> filtered[0] }
            .let(activity::showReminderDialog)
    }
}
