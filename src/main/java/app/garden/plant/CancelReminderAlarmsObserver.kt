/*
 * Cancels the system alarm behind each reminder of a plant, then asks the repository to delete
 * that plant's reminders. DeletePlantRemindersObserver starts it with the reminder list. The
 * removal then runs on the io scheduler and is subscribed with ReminderCleanupDoneAction on this
 * observer's disposable container.
 */
package app.garden.plant

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Reminder
import com.dorteza.feature.garden.ReminderAlarmActivity

class CancelReminderAlarmsObserver(
    private val viewModel: PlantDetailViewModel,
    private val plantId: Int,
    disposables: CompositeDisposable
) : SingleObserverBase<List<Reminder>>(disposables) {
    override fun onSuccess(reminders: List<Reminder>) {
        if (reminders.isNotEmpty()) {
            for (reminder in reminders) {
                val requestCode = reminder.uniqueRequestCode
                val alarmManager =
                    viewModel.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = Intent(
                    viewModel.context.applicationContext,
                    ReminderAlarmActivity::class.java
                )
                // AlarmManager.cancel removes alarms whose PendingIntent matches this one.
                // Matching compares the request code and the intent's target component, so
                // uniqueRequestCode and ReminderAlarmActivity identify each alarm.
                val pendingIntent = PendingIntent.getActivity(
                    viewModel.context.applicationContext,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                alarmManager.cancel(pendingIntent)
            }
        }
        // The reminders are removed whether or not the list was empty. It happens only after every
        // alarm in the list has been cancelled.
        viewModel.repository.removeReminders(plantId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                ReminderCleanupDoneAction(compositeDisposable)
            )
    }
}
