/*
 * Click handler that hides the alarm-issue panel and saves showAlarmIssuePanel as false in the app
 * preferences.
 */
package app.garden.reminder

import android.view.View
import android.widget.LinearLayout
import com.dorteza.R
import com.dorteza.feature.garden.PlantGardenSettingActivity

class AlarmIssueDismissHandler(val activity: PlantGardenSettingActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.findViewById<LinearLayout>(R.id.alarmIssuePanel).visibility = View.GONE
        val editor = activity.appPrefs.edit()
        editor.putBoolean("showAlarmIssuePanel", false)
        // apply writes the change in the background, so the click does not block.
        editor.apply()
    }
}
