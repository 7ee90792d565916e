/*
 * Callback through which ReminderBottomSheet hands back the edited reminder after its checks pass.
 */
package app.garden.reminder

import com.dorteza.data.model.Reminder

interface ReminderBottomSheetListener {
    fun onReminderSaved(reminder: Reminder)
}
