/*
 * Handles a reminder loaded when its alarm fires. It stores the reminder on ReminderAlarmActivity,
 * starts loading its plant for display, stamps today as the last run, saves the reminder and
 * schedules the next alarm. The next time starts from the reminder's hour and minute on its anchor
 * date (the initRun fields). It is then moved forward by period-days times repeat until it lies in
 * the future. The PendingIntent request code is the same one AlarmCancelObserver uses to cancel.
 */
package app.garden.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.Reminder
import com.dorteza.feature.garden.ReminderAlarmActivity
import java.util.Calendar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ReminderAlarmObserver(
    val alarmActivity: ReminderAlarmActivity,
    disposables: CompositeDisposable,
) : SingleObserverBase<Reminder>(disposables) {

    override fun onSuccess(response: Reminder) {
        alarmActivity.reminder = response
        val plantId = alarmActivity.reminder.plantId
        // The plant loads in parallel with the scheduling below. PlantLoadObserver depends on
        // reminder being assigned just above.
        alarmActivity.repository.getPlantLocal(plantId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PlantLoadObserver(
                    alarmActivity = alarmActivity,
                    disposables = alarmActivity.disposables,
                )
            )
        // Calendar.MONTH is zero-based, so lastRunMonth is stored zero-based, and so is
        // initRunMonth below.
        val runDate = Calendar.getInstance()
        alarmActivity.reminder.lastRunDay = runDate.get(Calendar.DAY_OF_MONTH)
        alarmActivity.reminder.lastRunMonth = runDate.get(Calendar.MONTH)
        alarmActivity.reminder.lastRunYear = runDate.get(Calendar.YEAR)
        val reminder = alarmActivity.reminder
        val alarmManager =
            alarmActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(
            alarmActivity.applicationContext,
            ReminderAlarmActivity::class.java
        )
        // Puts the reminder id under "index" in the intent that the alarm will start.
        intent.putExtra("index", reminder.id)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent instead of
        // keeping the old ones.
        val pendingIntent = PendingIntent.getActivity(
            alarmActivity.applicationContext,
            reminder.uniqueRequestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmCalendar = Calendar.getInstance()
        alarmCalendar[Calendar.HOUR_OF_DAY] = reminder.hour
        alarmCalendar[Calendar.MINUTE] = reminder.min
        alarmCalendar[Calendar.SECOND] = 0
        alarmCalendar[Calendar.MILLISECOND] = 0
        // initRunDay 0 marks a reminder that has never been anchored, so today becomes its anchor.
        // Otherwise the stored anchor date replaces today, which keeps every alarm on the original
        // cycle.
        if (reminder.initRunDay == 0) {
            reminder.initRunDay = alarmCalendar.get(Calendar.DAY_OF_MONTH)
            reminder.initRunMonth = alarmCalendar.get(Calendar.MONTH)
            reminder.initRunYear = alarmCalendar.get(Calendar.YEAR)
        } else {
            alarmCalendar[Calendar.DAY_OF_MONTH] = reminder.initRunDay
            alarmCalendar[Calendar.MONTH] = reminder.initRunMonth
            alarmCalendar[Calendar.YEAR] = reminder.initRunYear
        }
        // Saved once a first run has set the anchor, so the anchor is stored with the last run.
        alarmActivity.run {
            repository
                .saveReminder(alarmActivity.reminder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ReminderSaveCompletable(
                        disposables = disposables,
                    )
                )
        }
        // Days between alarms. Period 1 means a day, 2 a week and 3 thirty days, and any other
        // value counts as a day; the result is multiplied by repeat. For example, period 2 with
        // repeat 3 gives 21 days.
        val interval = when (reminder.period) {
            1 -> 1
            2 -> 7
            3 -> 30
            else -> 1
        } * reminder.repeat
        // Steps forward from the anchor until the time is past now. Example: anchor on the 1st at
        // 9:00, interval 7, now the 10th at noon. The loop gives the 8th, then the 15th, so the
        // alarm is set for the 15th at 9:00. Interval must be positive for the loop to end; the
        // sheet's submit refuses repeat 0.
        while (System.currentTimeMillis() > alarmCalendar.timeInMillis) {
            alarmCalendar.add(Calendar.DAY_OF_MONTH, interval)
        }
        // setAlarmClock fires at the exact time even when the device is idle. The same
        // PendingIntent also serves as the intent for showing the alarm's details.
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(alarmCalendar.timeInMillis, pendingIntent),
            pendingIntent,
        )
    }

    /**
     * If the reminder fails to load, the error is swallowed: no plant load, no save and no new
     * alarm.
     */
    override fun onError(e: Throwable) = Unit
}
