package app.garden.reminder

import android.content.Intent
import com.dorteza.feature.alarmIssue.AlarmManagerWebViewIssueActivity
import com.dorteza.feature.garden.PlantGardenSettingActivity

class AlarmIssueOpenHandler(val activity: PlantGardenSettingActivity) : cd.f(1),
    bd.l_2 {

    override fun I(view: Any?): Any {
        // Opens the alarm-issue screen over this activity; no extras are passed.
        Intent(activity, AlarmManagerWebViewIssueActivity::class.java).let(activity::startActivity)
        return rc.k_2.a
    }
}
