/*
 * Click handler that opens AlarmManagerWebViewIssueActivity from the garden settings screen, with
 * no extras.
 */
package app.garden.reminder

import android.view.View
import android.content.Intent
import com.dorteza.feature.alarmIssue.AlarmManagerWebViewIssueActivity
import com.dorteza.feature.garden.PlantGardenSettingActivity

class AlarmIssueOpenHandler(val activity: PlantGardenSettingActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        Intent(activity, AlarmManagerWebViewIssueActivity::class.java).let(activity::startActivity)
    }
}
