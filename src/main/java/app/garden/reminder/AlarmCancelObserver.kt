package app.garden.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Reminder
import com.dorteza.feature.garden.ReminderAlarmActivity

class AlarmCancelObserver(
    val viewModel: ReminderViewModel,
    val index: Int,
    disposables: zb.a_2,
) : SingleObserverBase(disposables) {

    /**
     * Cancels the alarm of every fetched reminder, then removes index without acting on the
     * result.
     */
    override fun b(response: Any?) {
        (response as List<Reminder>).forEach { reminder ->
            val requestCode = reminder.uniqueRequestCode
            val alarmManager =
                viewModel.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Intent target and request code must match those used in ReminderAlarmObserver, or
            // cancel finds nothing. Extras are not compared, so leaving out "index" still matches.
            val intent = Intent(
                viewModel.context.applicationContext,
                ReminderAlarmActivity::class.java
            )
            val pendingIntent = PendingIntent.getActivity(
                viewModel.context.applicationContext,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or
                        PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager.cancel(pendingIntent)
        }
        viewModel.repository.removeFavorite(index)
            .f(pc.a_2.b)
            .b(xb.b_2.a())
            .d(NoOpCompletable(disposables = disposables))
    }
}
