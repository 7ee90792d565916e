package app.garden.reminder

import android.view.View
import android.widget.LinearLayout
import com.dorteza.R
import com.dorteza.feature.garden.PlantGardenSettingActivity

class AlarmIssueDismissHandler(val activity: PlantGardenSettingActivity) : cd.f(1),
    bd.l_2 {

    override fun I(view: Any?): Any {
        (activity.findCachedViewById(R.id.alarmIssuePanel) as LinearLayout).visibility = View.GONE
        // Hides the panel now and stores false under "showAlarmIssuePanel" so the choice outlives
        // this screen.
        val editor = activity.appPrefs.edit()
        editor.putBoolean("showAlarmIssuePanel", false)
        editor.apply()
        return rc.k_2.a
    }
}
