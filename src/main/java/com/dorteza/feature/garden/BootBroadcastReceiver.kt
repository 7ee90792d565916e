package com.dorteza.feature.garden

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.room.Room
import com.dorteza.data.db.AppDatabase
import com.dorteza.data.model.Reminder
import app.media.picker.SingleObserverBase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar

/**
 * Receiver that schedules all stored reminders again from the local Room database.
 */
class BootBroadcastReceiver : BroadcastReceiver() {
    companion object{
        const val requestCode = 0
    }
    // Schedules the stored reminders again after a boot
    override fun onReceive(context: Context, intent: Intent) {
        val disposables = CompositeDisposable()
        val database = Room.databaseBuilder(context, AppDatabase::class.java, "appDb").build()
        database.plantDao.getAllReminders()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Once the reminders are armed, this receiver's database and subscription are released.
            .doFinally { database.close(); disposables.dispose() }
            .subscribe(object : SingleObserverBase<List<Reminder>>(disposables) {
                override fun onSuccess(reminders: List<Reminder>) {
                    if (reminders.isNotEmpty()) {
                        for (reminder in reminders) {
                            setAlarm(context, reminder)
                        }
                    }
                }
            })
    }

    private fun setAlarm(context: Context, reminder: Reminder) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context.applicationContext, ReminderAlarmActivity::class.java)
        intent.putExtra("index", reminder.id)
        // Each reminder's uniqueRequestCode keeps its PendingIntent apart from the others.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
        val pendingIntent = PendingIntent.getActivity(
            context.applicationContext,
            reminder.uniqueRequestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, reminder.hour)
        calendar.set(Calendar.MINUTE, reminder.min)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // The anchor date written when the alarm was first set (month zero-based, as Calendar has it).
        calendar.set(Calendar.DAY_OF_MONTH, reminder.initRunDay)
        calendar.set(Calendar.MONTH, reminder.initRunMonth)
        calendar.set(Calendar.YEAR, reminder.initRunYear)
        // Period 2 repeats weekly, 3 monthly, anything else daily
        val days = when (reminder.period) {
            1 -> 1
            2 -> 7
            3 -> 30
            else -> 1
        }
        // Example: repeat 2 with period 2 gives a step of 14 days. The step must be at
        // least 1, or the loop below never moves the time forward.
        val step = reminder.repeat * days
        // Move the alarm past the current time
        while (System.currentTimeMillis() > calendar.timeInMillis) {
            calendar.add(Calendar.DAY_OF_MONTH, step)
        }
        // The same activity intent is both the alarm that fires and the one shown for the alarm
        // clock.
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(calendar.timeInMillis, pendingIntent), pendingIntent)
    }
}
