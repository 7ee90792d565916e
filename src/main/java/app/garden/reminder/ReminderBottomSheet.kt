/*
 * Bottom sheet for editing one reminder's time and repeat schedule. The caller must set reminder
 * and reminderBottomSheetListener before the view is created. onViewCreated seeds four number
 * pickers and the working copies (hour, minute, repeat, period) from the reminder, and the change
 * listeners update only those copies. Submit validates the copies, writes them into the reminder,
 * enables it and hands it to the listener. Cancel just dismisses and leaves the reminder
 * untouched.
 */
package app.garden.reminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import app.media.picker.setDebouncedClickListener
import app.media.picker.showStatusToast
import com.dorteza.R
import com.dorteza.data.model.Reminder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

class ReminderBottomSheet : BottomSheetDialogFragment() {
    /**
     * Receives the edited reminder on submit. It is lateinit, so it must be assigned before the
     * user can submit.
     */
    lateinit var reminderBottomSheetListener: ReminderBottomSheetListener

    // Views already looked up by id, kept until the view is destroyed
    val findViewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Looks each id up once and caches the view. It returns null without caching while the
     * fragment has no view.
     */
    fun findCachedViewById(id: Int): View? {
        var view = findViewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id) ?: return null
            findViewCache[id] = view
        }
        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                   savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_reminder_bottom_sheet, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache with the view stops later lookups from returning views of a destroyed
        // layout.
        findViewCache.clear()
    }

    override fun onStart() {
        super.onStart()
        // The behavior is looked up on the view's parent, the sheet container, so the sheet opens
        // fully expanded.
        val behavior = BottomSheetBehavior.from(requireView().parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

    }

    /**
     * Edited in place on submit, so any holder of the same object sees the new values.
     */
    lateinit var reminder : Reminder

    /**
     * Working copies of the picker values. A 0 in hour, repeat or period blocks submit.
     */
    var hour: Int = 0
    var minute: Int = 0
    var repeat: Int = 0
    var period: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findCachedViewById(R.id.hourPicker) as NumberPicker).maxValue = 24
        (findCachedViewById(R.id.hourPicker) as NumberPicker).minValue = 0
        // Seeding from the reminder lets an untouched picker still submit its current value.
        this.hour = this.reminder.hour
        (findCachedViewById(R.id.hourPicker) as NumberPicker).value = this.reminder.hour
        (findCachedViewById(R.id.hourPicker) as NumberPicker)
            .setOnValueChangedListener(HourChangeListener(this))
        (findCachedViewById(R.id.MinutePicker) as NumberPicker).maxValue = 59
        (findCachedViewById(R.id.MinutePicker) as NumberPicker).minValue = 0
        this.minute = this.reminder.min
        (findCachedViewById(R.id.MinutePicker) as NumberPicker).value = this.reminder.min
        (findCachedViewById(R.id.MinutePicker) as NumberPicker)
            .setOnValueChangedListener(MinuteChangeListener(this))
        (findCachedViewById(R.id.RepeatPicker) as NumberPicker).maxValue = 30
        (findCachedViewById(R.id.RepeatPicker) as NumberPicker).minValue = 0
        this.repeat = reminder.repeat
        (findCachedViewById(R.id.RepeatPicker) as NumberPicker).value = this.reminder.repeat
        (findCachedViewById(R.id.RepeatPicker) as NumberPicker)
            .setOnValueChangedListener(RepeatChangeListener(this))
        (findCachedViewById(R.id.PeriodPicker) as NumberPicker).maxValue = 3
        (findCachedViewById(R.id.PeriodPicker) as NumberPicker).minValue = 0
        (findCachedViewById(R.id.PeriodPicker) as NumberPicker).value = this.reminder.period
        this.period = this.reminder.period
        // Four labels cover picker values 0 to 3. Index 0 is the placeholder, and 1 to 3 match the
        // period codes that ReminderAlarmObserver turns into 1, 7 and 30 days.
        val periodLabels = arrayOf("انتخاب", "روز", "هفته", "ماه")
        (findCachedViewById(R.id.PeriodPicker) as NumberPicker).displayedValues = periodLabels
        (findCachedViewById(R.id.PeriodPicker) as NumberPicker)
            .setOnValueChangedListener(PeriodChangeListener(this))

        // Checks hour, then repeat, then period, and shows only the first failing message. Nothing
        // changes until all three are nonzero.
        class SubmitReminderClickHandler : (View) -> Unit {
            override fun invoke(view: View) {
                if (hour == 0) {
                    requireContext().showStatusToast("ساعت باید دارای مقدار باشد", "error")
                } else if (repeat == 0) {
                    requireContext().showStatusToast("تعداد تکرار باید دارای مقدار باشد", "error")
                } else if (period == 0) {
                    requireContext().showStatusToast("نوع تکرار دارای مقدار باشد", "error")
                } else {
                    // This is the only place the reminder changes. isInit and isEnable are both
                    // set to true.
                    reminder.hour = hour
                    reminder.min = minute
                    reminder.repeat = repeat
                    reminder.period = period
                    reminder.isInit = true
                    reminder.isEnable = true
                    // The listener is called before dismiss, while the fragment is still attached.
                    reminderBottomSheetListener.onReminderSaved(reminder)
                    dismiss()
                }
            }
        }
        val submit: MaterialButton = findCachedViewById(R.id.submit) as MaterialButton
        submit.setDebouncedClickListener(SubmitReminderClickHandler())

        class CancelReminderClickHandler : (View) -> Unit {
            override fun invoke(view: View) {
                dismiss()
            }
        }
        val cancel: MaterialButton = findCachedViewById(R.id.cancel) as MaterialButton
        cancel.setDebouncedClickListener(CancelReminderClickHandler())
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}

/**
 * The sheet's four pickers write their value into the sheet's working copies; the reminder
 * itself changes only on submit.
 */
class HourChangeListener(val sheet: ReminderBottomSheet) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        sheet.hour = newVal
    }
}

class MinuteChangeListener(val sheet: ReminderBottomSheet) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        sheet.minute = newVal
    }
}

class RepeatChangeListener(val sheet: ReminderBottomSheet) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        sheet.repeat = newVal
    }
}

/**
 * newVal is the picker index 0 to 3, the same period code that its label stands for.
 */
class PeriodChangeListener(val sheet: ReminderBottomSheet) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        sheet.period = newVal
    }
}
