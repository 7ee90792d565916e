/*
 * Receives a plant's reminders from a Single, cancels the alarm scheduled for each one, and then
 * deletes that plant's stored reminders in the background. PlantRemovedObserver subscribes it
 * after the plant has been removed, so the alarms are cancelled before the reminder rows are
 * deleted.
 */
package app.garden.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Reminder
import com.dorteza.feature.garden.ReminderAlarmActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class AlarmCancelObserver(
    val viewModel: ReminderViewModel,
    val plantId: Int,
    disposables: CompositeDisposable,
) : SingleObserverBase<List<Reminder>>(disposables) {

    /**
     * Cancels the alarm of every fetched reminder, then deletes the plant's stored reminders
     * (removeReminders(plantId) is the repository's delete of the reminders of that plant).
     */
    override fun onSuccess(reminders: List<Reminder>) {
        reminders.forEach { reminder ->
            val requestCode = reminder.uniqueRequestCode
            val alarmManager =
                viewModel.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(
                viewModel.context.applicationContext,
                ReminderAlarmActivity::class.java
            )
            // Rebuilds the PendingIntent with the same activity class and uniqueRequestCode that
            // ReminderAlarmObserver used to schedule the alarm. Extras do not count when
            // PendingIntents are matched, so the missing "index" extra still matches and cancel
            // removes that alarm.
            val pendingIntent = PendingIntent.getActivity(
                viewModel.context.applicationContext,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or
                        PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager.cancel(pendingIntent)
        }
        // Runs only after every alarm in the list has been cancelled. The work runs on the io
        // scheduler and delivers on the main thread. NoOpCompletable ignores the completion, and
        // the subscription goes into the same disposables.
        viewModel.repository.removeReminders(plantId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoOpCompletable(disposables = compositeDisposable))
    }
}
