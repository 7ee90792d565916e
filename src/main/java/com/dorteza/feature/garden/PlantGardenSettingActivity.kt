/*
 * Shows one garden plant's watering, soil replacement and fertilizing reminders, lets the user
 * switch each on or off or edit it in a bottom sheet, and schedules or cancels a matching
 * alarm-clock alarm for it. loadReminders reads the plant's reminders from the view model's
 * repository on the io scheduler, creating and saving one default per type when none are stored.
 * refreshReminderViews then paints each row's switch and chips from the shared reminders list.
 * Edits come back through onReminderSaved, and water and fertilize switch changes go through
 * onReminderSwitched; both schedule or cancel the alarm and call saveReminder, which reloads the
 * list once the write completes so the rows redraw. The view model's plant must be set before
 * loading, since every step reads its id, and reminders must hold an entry of each type before a
 * row is refreshed or switched.
 */
package com.dorteza.feature.garden

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import app.airesult.ReminderSwitchListener
import app.callbacks.UiCallback
import app.callbacks.ViewCallback
import app.image.ImageLoader
import app.media.picker.CompletableObserverBase
import app.media.picker.SingleObserverBase
import app.media.picker.dpToPx
import app.media.picker.setDebouncedClickListener
import app.media.picker.showStatusToast
import app.media.picker.spToPx
import app.garden.reminder.AlarmIssueDismissHandler
import app.garden.reminder.AlarmIssueOpenHandler
import app.garden.reminder.FertilizeClickHandler
import app.garden.reminder.GardenSettingRefresher
import app.garden.reminder.ReminderBottomSheet
import app.garden.reminder.ReminderBottomSheetListener
import app.garden.reminder.ReminderViewModel
import app.garden.reminder.RemovePlantClickHandler
import app.garden.reminder.ShowPlantClickHandler
import app.garden.reminder.SoilReplacementClickHandler
import app.garden.reminder.WaterClickHandler

import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.Reminder
import com.google.android.material.switchmaterial.SwitchMaterial

import drawable.FontAwesomeDrawable
import event.RemovePlantFromGardenEvent

import java.util.ArrayList
import java.util.Calendar

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements ReminderBottomSheetListener so the shared bottom sheet can hand an edited reminder
 * back through onReminderSaved.
 */
class PlantGardenSettingActivity : BaseActivity(), ReminderBottomSheetListener {

    /**
     * Built by Koin with the launching intent's extras as its parameters; the plant, repository,
     * disposables and removal LiveData used below all come from it.
     */
    val viewModel: ReminderViewModel by viewModel {
        parametersOf(intent.extras)
    }
    /**
     * Injected by Koin and resolved lazily on first use.
     */
    val imageLoader: ImageLoader by inject()

    /**
     * One sheet instance is reused for every type; showReminderDialog swaps in the reminder to
     * edit before each show.
     */
    private val reminderDialog: ReminderBottomSheet = ReminderBottomSheet()

    /**
     * The working copy of this plant's reminders. loadReminders either appends the defaults to it
     * or replaces it with the stored list, and the refresh, switch and save paths all read and
     * change these same objects.
     */
    var reminders: ArrayList<Reminder> = arrayListOf()

    /**
     * Reads the reminders for the shown plant's id on the io scheduler and handles the result on
     * the main thread; the subscription is tied to the view model's disposables through
     * SingleObserverBase.
     */
    fun loadReminders() {
        viewModel.repository.getReminders(viewModel.plant.value!!.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                SingleObserverBase<List<Reminder>>(viewModel.disposables) {

                override fun onSuccess(t: List<Reminder>) {
                    // An empty list is the only trigger for creating defaults; a partial list, say
                    // one holding just a water entry, is taken as it is.
                    if (t.isEmpty()) {
                        // On first visit the plant has no stored reminders, so one default per
                        // type is created and saved. The id is the plant id plus the type name, so
                        // each plant has one id per type. The request code is the plant id times 3
                        // plus the type's place (0, 1, 2), so no two reminders share one.
                        reminders.add(
                            Reminder(
                                id = viewModel.plant.value!!.id.toString() + "water",
                                uniqueRequestCode = viewModel.plant.value!!.id * 3,
                                plantId = viewModel.plant.value!!.id,
                                type = "water"
                            )
                        )
                        reminders.add(
                            Reminder(
                                id = viewModel.plant.value!!.id.toString() + "soil replacement",
                                uniqueRequestCode = viewModel.plant.value!!.id * 3 + 1,
                                plantId = viewModel.plant.value!!.id,
                                type = "soil replacement"
                            )
                        )
                        // Example: for plant id 7 the three defaults get the ids 7water, 7soil
                        // replacement and 7fertilize and the request codes 21, 22 and 23.
                        reminders.add(
                            Reminder(
                                id = viewModel.plant.value!!.id.toString() + "fertilize",
                                uniqueRequestCode = viewModel.plant.value!!.id * 3 + 2,
                                plantId = viewModel.plant.value!!.id,
                                type = "fertilize"
                            )
                        )
                        // The three defaults go to storage in one call, and completion is handled
                        // by GardenSettingRefresher rather than by calling refreshReminderViews
                        // here.
                        viewModel.repository.saveReminders(reminders)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(GardenSettingRefresher(this@PlantGardenSettingActivity,viewModel.disposables))
                    } else {
                        // The stored list replaces the field; the cast expects the repository to
                        // deliver an ArrayList.
                        reminders = t as ArrayList<Reminder>
                        // Only this branch repaints directly; the defaults branch leaves the step
                        // after saving to its observer.
                        refreshReminderViews()
                    }
                }
            })
    }

    /**
     * Paints the three rows from reminders, each row in one of three states picked by isInit and
     * then isEnable: never set up, set up but off, or on. Only the first reminder of each type is
     * read, so reminders must hold at least one entry of each type when this runs.
     */
    fun refreshReminderViews() {
        val waterReminders = reminders.filter { it.type == "water" }
        // Example: a water reminder with isInit true and isEnable false lands in the middle state,
        // with the gray disabled chip and no repeat chip.
        if (waterReminders[0].isInit) {
            if (waterReminders[0].isEnable) {
                // Setting isChecked from code runs the listener attached in onCreate whenever the
                // state actually changes, so a redraw can reach onReminderSwitched.
                findViewById<SwitchMaterial>(R.id.switchMaterialWatering).isChecked = true


                //time
                val timeChip = FontAwesomeDrawable.Builder()
                    .apply {
                        // Each chip is a FontAwesomeDrawable drawn into an ImageView, and the
                        // typeface is loaded from the app's assets every time a chip is built.
                        typeface =
                            Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                        cornerRadius = 8
                        iconPaddingLeft = dpToPx(4)
                        iconPaddingTop = dpToPx(4)
                        iconPaddingRight = dpToPx(4)
                        iconPaddingBottom = dpToPx(4)
                        iconPaddingInner = dpToPx(4)
                        // Active rows use radius 8 with a grape_light time chip and a blue repeat
                        // chip, while the gray chips with radius 2 mark the inactive states.
                        backgroundColor = resources.getColor(R.color.grape_light)
                        textColor = resources.getColor(R.color.white)
                        label = "زمان"
                        labelSize = spToPx(14)
                        // formatTime gives the zero-padded hour and minute, so hour 7 and minute
                        // 30 show as 07:30.
                        desc = formatTime(waterReminders[0]).toString()
                    }.build()
                findViewById<ImageView>(R.id.timingDesWatering).setImageDrawable(
                    timeChip
                )
                //repeat
                val repeatChip = FontAwesomeDrawable.Builder()
                    .apply {
                        typeface =
                            Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                        cornerRadius = 8
                        iconPaddingLeft = dpToPx(4)
                        iconPaddingTop = dpToPx(4)
                        iconPaddingRight = dpToPx(4)
                        iconPaddingBottom = dpToPx(4)
                        iconPaddingInner = dpToPx(4)
                        backgroundColor = resources.getColor(R.color.blue)
                        textColor = resources.getColor(R.color.white)
                        label = "تکرار"
                        labelSize = spToPx(14)
                        // describeRepeat puts the repeat count in front of the word chosen by the
                        // reminder's period.
                        desc = describeRepeat(waterReminders[0]).toString()
                    }.build()
                findViewById<ImageView>(R.id.repeatingDesWatering).setImageDrawable(
                    repeatChip
                )
            } else {
                // Set up but off: the switch is off, the time chip is gray with no label and holds
                // the disabled message, and the repeat image is cleared.
                findViewById<SwitchMaterial>(R.id.switchMaterialWatering).isChecked = false


                //time
                val timeChip = FontAwesomeDrawable.Builder()
                    .apply {
                        typeface =
                            Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                        cornerRadius = 2
                        iconPaddingLeft = dpToPx(4)
                        iconPaddingTop = dpToPx(4)
                        iconPaddingRight = dpToPx(4)
                        iconPaddingBottom = dpToPx(4)
                        iconPaddingInner = dpToPx(4)
                        backgroundColor = resources.getColor(R.color.grayDark)
                        textColor = resources.getColor(R.color.white)
                        labelSize = spToPx(14)
                        desc = "یادآور غیر فعال است."
                    }.build()
                findViewById<ImageView>(R.id.timingDesWatering).setImageDrawable(
                    timeChip
                )
                //repeat
                findViewById<ImageView>(R.id.repeatingDesWatering).setImageDrawable(null)
            }
        } else {
            // Never set up: the same gray chip as the off state but with the not-yet-set message.
            // The repeat image is cleared so that a chip from an earlier state doesn't linger
            // after a reload.
            findViewById<SwitchMaterial>(R.id.switchMaterialWatering).isChecked = false

            //time
            val timeChip = FontAwesomeDrawable.Builder()
                .apply {
                    typeface = Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                    cornerRadius = 2
                    iconPaddingLeft = dpToPx(4)
                    iconPaddingTop = dpToPx(4)
                    iconPaddingRight = dpToPx(4)
                    iconPaddingBottom = dpToPx(4)
                    iconPaddingInner = dpToPx(4)
                    backgroundColor = resources.getColor(R.color.grayDark)
                    textColor = resources.getColor(R.color.white)
                    labelSize = spToPx(14)
                    desc = "هنوز یادآوری تنظیم نشده است."
                }.build()
            findViewById<ImageView>(R.id.timingDesWatering).setImageDrawable(
                timeChip
            )
            findViewById<ImageView>(R.id.repeatingDesWatering).setImageDrawable(null)

        }
        // The row's button is made visible only after its state has been painted; the soil and
        // fertilize regions end the same way.
        findViewById<ConstraintLayout>(R.id.wateringButton).visibility = View.VISIBLE
        //endregion


        //region soil replacement

        val soilChangeReminders = reminders.filter { it.type == "soil replacement" }
        // The soil replacement and fertilize regions repeat the watering logic with their own view
        // ids, so a change to one state's chips has to be made in all three regions.
        if (soilChangeReminders[0].isInit) {
            if (soilChangeReminders[0].isEnable) {
                findViewById<SwitchMaterial>(R.id.switchMaterialSoilChange).isChecked = true

                //time
                val timeChip = FontAwesomeDrawable.Builder()
                    .apply {
                        typeface =
                            Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                        cornerRadius = 8
                        iconPaddingLeft = dpToPx(4)
                        iconPaddingTop = dpToPx(4)
                        iconPaddingRight = dpToPx(4)
                        iconPaddingBottom = dpToPx(4)
                        iconPaddingInner = dpToPx(4)
                        backgroundColor = resources.getColor(R.color.grape_light)
                        textColor = resources.getColor(R.color.white)
                        label = "زمان"
                        labelSize = spToPx(14)
                        desc = formatTime(soilChangeReminders[0]).toString()
                    }.build()
                findViewById<ImageView>(R.id.timingDesSoilChange).setImageDrawable(
                    timeChip
                )
                //repeat
                val repeatChip = FontAwesomeDrawable.Builder()
                    .apply {
                        typeface =
                            Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                        cornerRadius = 8
                        iconPaddingLeft = dpToPx(4)
                        iconPaddingTop = dpToPx(4)
                        iconPaddingRight = dpToPx(4)
                        iconPaddingBottom = dpToPx(4)
                        iconPaddingInner = dpToPx(4)
                        backgroundColor = resources.getColor(R.color.blue)
                        textColor = resources.getColor(R.color.white)
                        label = "تکرار"
                        labelSize = spToPx(14)
                        desc = describeRepeat(soilChangeReminders[0]).toString()
                    }.build()
                findViewById<ImageView>(R.id.repeatingDesSoilChange).setImageDrawable(
                    repeatChip
                )
            } else {
                findViewById<SwitchMaterial>(R.id.switchMaterialSoilChange).isChecked = false

                //time
                val timeChip = FontAwesomeDrawable.Builder()
                    .apply {
                        typeface =
                            Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                        cornerRadius = 2
                        iconPaddingLeft = dpToPx(4)
                        iconPaddingTop = dpToPx(4)
                        iconPaddingRight = dpToPx(4)
                        iconPaddingBottom = dpToPx(4)
                        iconPaddingInner = dpToPx(4)
                        backgroundColor = resources.getColor(R.color.grayDark)
                        textColor = resources.getColor(R.color.white)
                        labelSize = spToPx(14)
                        desc = "یادآور غیر فعال است."
                    }.build()
                findViewById<ImageView>(R.id.timingDesSoilChange).setImageDrawable(
                    timeChip
                )
                //repeat
                findViewById<ImageView>(R.id.repeatingDesSoilChange).setImageDrawable(null)
            }
        } else {
            findViewById<SwitchMaterial>(R.id.switchMaterialSoilChange).isChecked = false

            //time
            val timeChip = FontAwesomeDrawable.Builder()
                .apply {
                    typeface = Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                    cornerRadius = 2
                    iconPaddingLeft = dpToPx(4)
                    iconPaddingTop = dpToPx(4)
                    iconPaddingRight = dpToPx(4)
                    iconPaddingBottom = dpToPx(4)
                    iconPaddingInner = dpToPx(4)
                    backgroundColor = resources.getColor(R.color.grayDark)
                    textColor = resources.getColor(R.color.white)
                    labelSize = spToPx(14)
                    desc = "هنوز یادآوری تنظیم نشده است."
                }.build()
            findViewById<ImageView>(R.id.timingDesSoilChange).setImageDrawable(
                timeChip
            )
            findViewById<ImageView>(R.id.repeatingDesSoilChange).setImageDrawable(null)
        }
        findViewById<ConstraintLayout>(R.id.soilChangeButton).visibility = View.VISIBLE
        //endregion

        //region fertilze
        val fertilizeReminders = reminders.filter { it.type == "fertilize" }
        // Fertilize uses the Feritizer view ids; the spelling must match the layout.
        if (fertilizeReminders[0].isInit) {
            if (fertilizeReminders[0].isEnable) {
                findViewById<SwitchMaterial>(R.id.switchMaterialFeritizer).isChecked = true


                //time
                val timeChip = FontAwesomeDrawable.Builder()
                    .apply {
                        typeface =
                            Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                        cornerRadius = 8
                        iconPaddingLeft = dpToPx(4)
                        iconPaddingTop = dpToPx(4)
                        iconPaddingRight = dpToPx(4)
                        iconPaddingBottom = dpToPx(4)
                        iconPaddingInner = dpToPx(4)
                        backgroundColor = resources.getColor(R.color.grape_light)
                        textColor = resources.getColor(R.color.white)
                        label = "زمان"
                        labelSize = spToPx(14)
                        desc = formatTime(fertilizeReminders[0]).toString()
                    }.build()
                findViewById<ImageView>(R.id.timingDesFeritizer).setImageDrawable(
                    timeChip
                )
                //repeat
                val repeatChip = FontAwesomeDrawable.Builder()
                    .apply {
                        typeface =
                            Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                        cornerRadius = 8
                        iconPaddingLeft = dpToPx(4)
                        iconPaddingTop = dpToPx(4)
                        iconPaddingRight = dpToPx(4)
                        iconPaddingBottom = dpToPx(4)
                        iconPaddingInner = dpToPx(4)
                        backgroundColor = resources.getColor(R.color.blue)
                        textColor = resources.getColor(R.color.white)
                        label = "تکرار"
                        labelSize = spToPx(14)
                        desc = describeRepeat(fertilizeReminders[0]).toString()
                    }.build()
                findViewById<ImageView>(R.id.repeatingDesFeritizer).setImageDrawable(
                    repeatChip
                )
            } else {
                findViewById<SwitchMaterial>(R.id.switchMaterialFeritizer).isChecked = false


                //time
                val timeChip = FontAwesomeDrawable.Builder()
                    .apply {
                        typeface =
                            Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                        cornerRadius = 2
                        iconPaddingLeft = dpToPx(4)
                        iconPaddingTop = dpToPx(4)
                        iconPaddingRight = dpToPx(4)
                        iconPaddingBottom = dpToPx(4)
                        iconPaddingInner = dpToPx(4)
                        backgroundColor = resources.getColor(R.color.grayDark)
                        textColor = resources.getColor(R.color.white)
                        labelSize = spToPx(14)
                        desc = "یادآور غیر فعال است."
                    }.build()
                findViewById<ImageView>(R.id.timingDesFeritizer).setImageDrawable(
                    timeChip
                )
                //repeat
                findViewById<ImageView>(R.id.repeatingDesFeritizer).setImageDrawable(null)
            }
        } else {
            findViewById<SwitchMaterial>(R.id.switchMaterialFeritizer).isChecked = false

            //time
            val timeChip = FontAwesomeDrawable.Builder()
                .apply {
                    typeface = Typeface.createFromAsset(assets, "fonts/fa_primary_regular.ttf")
                    cornerRadius = 2
                    iconPaddingLeft = dpToPx(4)
                    iconPaddingTop = dpToPx(4)
                    iconPaddingRight = dpToPx(4)
                    iconPaddingBottom = dpToPx(4)
                    iconPaddingInner = dpToPx(4)
                    backgroundColor = resources.getColor(R.color.grayDark)
                    textColor = resources.getColor(R.color.white)
                    labelSize = spToPx(14)
                    desc = "هنوز یادآوری تنظیم نشده است."
                }.build()
            findViewById<ImageView>(R.id.timingDesFeritizer).setImageDrawable(
                timeChip
            )
            findViewById<ImageView>(R.id.repeatingDesFeritizer).setImageDrawable(null)
        }
        findViewById<ConstraintLayout>(R.id.feritizerButton).visibility = View.VISIBLE

    }

    /**
     * Sets the sheet's reminder and listener before each show, so the sheet edits this reminder
     * and reports back to onReminderSaved on this activity.
     */
    fun showReminderDialog(reminder: Reminder) {
        reminderDialog.reminder = reminder
        reminderDialog.reminderBottomSheetListener = this
        reminderDialog.show(supportFragmentManager, ReminderBottomSheet().tag)
    }

    fun formatTime(reminder: Reminder): CharSequence {
        // Pads both fields to two digits with a space on each side; for example, hour 9 and minute
        // 5 give " 09:05 ".
        val time = String.format(" %02d:%02d ", reminder.hour, reminder.min)
        return time
    }

    /**
     * Periods 1, 2 and 3 each pick their own unit word, and any other value keeps the fallback
     * word. The result is a leading word, then the repeat count, then the unit, so repeat 2 with
     * period 2 puts 2 before the period-2 word.
     */
    fun describeRepeat(appointment: Reminder): CharSequence {
        var title = " نامشخص "
        when (appointment.period) {
            1 -> title = " روز "
            2 -> title = " هفته "
            3 -> title = " ماه "
        }
        return " هر ${appointment.repeat}$title"
    }

    /**
     * The PendingIntent must match the one that scheduleAlarm made: the same activity and the same
     * uniqueRequestCode. Extras are ignored when PendingIntents are matched, so the request code
     * alone keeps the three reminders' alarms apart.
     */
    fun cancelAlarm(reminder: Reminder) {
        val alarmManager: AlarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

        val alarmIntent: Intent =
            Intent(applicationContext, ReminderAlarmActivity::class.java).apply {
                putExtra("index", reminder.id)
            }

        alarmManager.cancel(
            PendingIntent.getActivity(
                applicationContext,
                reminder.uniqueRequestCode,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * Works out the next fire time from the reminder's hour and minute, its anchor date and its
     * cycle length. It then sets that time as an alarm clock that starts ReminderAlarmActivity,
     * with the reminder id as the index extra.
     */
    fun scheduleAlarm(reminder: Reminder) {
        val alarmManager: AlarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

        // Prepare the intent to launch the ReminderAlarmActivity
        val alarmIntent: Intent =
            Intent(applicationContext, ReminderAlarmActivity::class.java).apply {
                putExtra("index", reminder.id)

            }

        // Create a PendingIntent with FLAG_IMMUTABLE to ensure the system
        // cannot modify the base intent
        val alarmPendingIntent: PendingIntent = PendingIntent.getActivity(
            applicationContext,
            reminder.uniqueRequestCode, // Using unique request code
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The slot's hour and minute, at zero seconds and milliseconds, so that an alarm set at
        // its slot steps on to the next cycle.
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, reminder.hour)
        calendar.set(Calendar.MINUTE, reminder.min)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // A day of month is never 0, so 0 marks a reminder that has no anchor yet. The first run
        // anchors it to today and writes the date into the reminder object, which the caller then
        // saves. Calendar months are zero-based, so initRunMonth holds 0 to 11.
        if (reminder.initRunDay == 0) {
            reminder.initRunDay = calendar.get(Calendar.DAY_OF_MONTH)
            reminder.initRunMonth = calendar.get(Calendar.MONTH)
            reminder.initRunYear = calendar.get(Calendar.YEAR)
        } else {
            // Later runs restore the stored anchor, so cycles keep counting from the first run day
            // instead of from today.
            calendar.set(Calendar.DAY_OF_MONTH, reminder.initRunDay)
            calendar.set(Calendar.MONTH, reminder.initRunMonth)
            calendar.set(Calendar.YEAR, reminder.initRunYear)

        }

        // Cycle lengths in days: period 3 is a flat 30 days rather than a calendar month, and an
        // unknown period falls back to 1 day.
        val daysToAdd = when (reminder.period) {
            1 -> 1 // day
            2 -> 7 // week
            3 -> 30 // month
            else -> 1
        }
        // Example: period 2 with repeat 3 gives 21 days between alarms.
        val totalDays: Int = daysToAdd * reminder.repeat

        // If the current time is past the alarm time, move to the next occurrence
        while (System.currentTimeMillis() > calendar.timeInMillis) {
            // Steps by whole cycles from the anchor until the time lies in the future. Example:
            // anchor on the 1st at 08:00, a 14-day cycle, and now the 20th at 09:00; the 1st and
            // the 15th are past, so the alarm lands on the 29th at 08:00. A repeat of 0 gives a
            // step of 0, so repeat must be at least 1 for this loop to end.
            calendar.add(Calendar.DAY_OF_MONTH, totalDays)
        }

        // The same PendingIntent serves as the show intent, which the system opens when the user
        // taps the upcoming alarm, and as the one fired at the alarm time.
        val alarmClockInfo = AlarmManager.AlarmClockInfo(
            calendar.timeInMillis,
            alarmPendingIntent // Ensure the PendingIntent here is FLAG_IMMUTABLE
        )
        // An alarm with a matching PendingIntent replaces the earlier one, so rescheduling a
        // reminder moves its alarm rather than adding a second one.
        alarmManager.setAlarmClock(alarmClockInfo, alarmPendingIntent)
    }

    /**
     * Writes one reminder off the main thread and reloads the whole list when the write completes,
     * so the rows are repainted from stored data.
     */
    fun saveReminder(reminder: Reminder) {
        viewModel.repository.saveReminder(reminder)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserverBase(viewModel.disposables) {
                override fun onComplete() {
                    loadReminders()
                }
            })

    }



    /**
     * The alarm is scheduled first and the reminder saved next, so the anchor date that
     * scheduleAlarm writes on a first run is stored with it. The matching switch is then turned
     * on directly instead of waiting for the reload. The types compared here must match the type
     * strings used when the defaults are created.
     */
    override fun onReminderSaved(reminder: Reminder) {
        scheduleAlarm(reminder)
        saveReminder(reminder)
        if(reminder.type=="water"){
            findViewById<SwitchMaterial>(R.id.switchMaterialWatering).isChecked = true
        }
        if(reminder.type=="fertilize"){
            findViewById<SwitchMaterial>(R.id.switchMaterialFeritizer).isChecked = true
        }
        if(reminder.type=="soil replacement"){
            findViewById<SwitchMaterial>(R.id.switchMaterialSoilChange).isChecked = true
        }
        // The toast is shown right away, before the save started above has completed.
        showStatusToast(this, "یادآور با موفقیت تنظیم شد.", "success")

    }

    /**
     * Wires the toolbar, the view model observers and the row listeners before any reminders are
     * loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plant_garden_setting)

        findViewById<BaseToolbar>(R.id.toolbar).onBackButtonClickListener = View.OnClickListener { finish() }
        viewModel.plant.observe(this, ViewCallback(this, 9))
        // While the removal request runs, a spinner takes the remove button's place.
        viewModel.removingPlant.observe(this) { busy ->
            findViewById<ProgressBar>(R.id.progressBarRemoveButton).visibility = if (busy) View.VISIBLE else View.INVISIBLE
            findViewById<View>(R.id.btnRemoveFromGarden).visibility = if (busy) View.INVISIBLE else View.VISIBLE
        }
        viewModel.plantRemoved.observe(this, UiCallback(this, 6))

        findViewById<View>(R.id.wateringButton).setDebouncedClickListener(WaterClickHandler(this))
        findViewById<View>(R.id.soilChangeButton).setDebouncedClickListener(SoilReplacementClickHandler(this))
        findViewById<View>(R.id.feritizerButton).setDebouncedClickListener(FertilizeClickHandler(this))
        // Water and fertilize share onReminderSwitched with their type strings, while soil
        // replacement has its own ReminderSwitchListener.
        findViewById<SwitchMaterial>(R.id.switchMaterialWatering).setOnCheckedChangeListener { button, isChecked -> onReminderSwitched(button, "water", isChecked) }
        findViewById<SwitchMaterial>(R.id.switchMaterialSoilChange).setOnCheckedChangeListener(ReminderSwitchListener(this, 1))
        findViewById<SwitchMaterial>(R.id.switchMaterialFeritizer).setOnCheckedChangeListener { button, isChecked -> onReminderSwitched(button, "fertilize", isChecked) }
        findViewById<View>(R.id.btnRemoveFromGarden).setDebouncedClickListener(RemovePlantClickHandler(this))
        findViewById<View>(R.id.btnShowPlant).setDebouncedClickListener(ShowPlantClickHandler(this))
        // The alarm issue panel is shown unless the showAlarmIssuePanel preference is false; a
        // missing key counts as true.
        findViewById<LinearLayout>(R.id.alarmIssuePanel).visibility =
            if (appPrefs.getBoolean("showAlarmIssuePanel", true)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btnAlarmIssueOpen).setDebouncedClickListener(AlarmIssueOpenHandler(this))
        findViewById<View>(R.id.btnAlarmIssueDismiss).setDebouncedClickListener(AlarmIssueDismissHandler(this))

        // Loading is posted to mainHandler with a 150 ms delay rather than run inline, so
        // reminders stays empty and no row is painted until it finishes.
        mainHandler.postDelayed({

            //GET DATA
            loadReminders()

        }, 150)

    }

    /**
     * The water and fertilize switches, as ReminderSwitchListener does for soil replacement: on
     * with a set-up reminder enables, schedules and saves it; on with none set up turns the switch
     * back off and opens the sheet; off disables, saves and cancels.
     */
    private fun onReminderSwitched(switch: CompoundButton, type: String, isChecked: Boolean) {
        // first throws if reminders has no entry of this type, so a switch must not be toggled
        // before loading has filled the list.
        val reminder = reminders.first { it.type == type }
        if (isChecked) {
            if (reminder.isInit) {
                reminder.isEnable = true
                scheduleAlarm(reminder)
                saveReminder(reminder)
            } else {
                // Turning the switch back off inside its own listener runs this method again with
                // isChecked false, which disables, saves and cancels the not-yet-set-up reminder
                // before the sheet opens.
                switch.isChecked = false
                showReminderDialog(reminder)
            }
        } else {
            // The reminder is marked off and saved before its alarm is cancelled; cancelling an
            // alarm that was never set does nothing.
            reminder.isEnable = false
            saveReminder(reminder)
            cancelAlarm(reminder)
        }
    }

    companion object {
        const val NO_INDEX = 0

    }

    /**
     * Runs on the main thread when an EventBus post reports a removal. It closes this screen only
     * when the removed plant's id matches the plant shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemovePlantFromGarden(event: RemovePlantFromGardenEvent) {
        if (event.plant.id == viewModel.plant.value!!.id) {
            finish()
        }
    }
}
