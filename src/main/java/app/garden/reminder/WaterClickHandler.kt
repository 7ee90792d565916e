package app.garden.reminder

import com.dorteza.feature.garden.PlantGardenSettingActivity

class WaterClickHandler(
    val activity: PlantGardenSettingActivity,
) : cd.f(1), bd.l_2 {

    override fun I(view: Any?): Any {
        // Opens the first "water" reminder; throws IndexOutOfBoundsException if the activity holds
        // none.
        activity.reminders
            .filter { reminder -> reminder.type == "water" }
            .let { filtered -> filtered[0] }
            .let(activity::showReminderDialog)
        return rc.k_2.a
    }
}
