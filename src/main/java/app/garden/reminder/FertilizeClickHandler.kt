package app.garden.reminder

import com.dorteza.feature.garden.PlantGardenSettingActivity

class FertilizeClickHandler(val activity: PlantGardenSettingActivity) : cd.f(1),
    bd.l_2 {

    override fun I(view: Any?): Any {
        // Opens the first "fertilize" reminder; throws IndexOutOfBoundsException if the activity
        // holds none.
        activity.reminders
            .filter { reminder -> reminder.type == "fertilize" }
            .let { filtered -> filtered[0] }
            .let(activity::showReminderDialog)
        return rc.k_2.a
    }
}
