package app.garden.reminder

import android.widget.NumberPicker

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

class PeriodChangeListener(val sheet: ReminderBottomSheet) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        sheet.period = newVal
    }
}
