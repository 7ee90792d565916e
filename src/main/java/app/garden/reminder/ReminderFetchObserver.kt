package app.garden.reminder

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class ReminderFetchObserver(
    val viewModel: ReminderViewModel,
    val index: Int,
    disposables: zb.a_2,
) : SingleObserverBase(disposables) {

    override fun b(response: Any?) {
        response as MessageResponse
        // Clears the error flag and raises loading3 before fetching; the response is only cast,
        // never read.
        viewModel.hasError.j(false)
        viewModel.loading3.j(true)
        // The fetched reminders go to AlarmCancelObserver, which cancels their alarms and then
        // removes index.
        viewModel.repository.getReminders(index)
            .g(pc.a_2.b)
            .e(xb.b_2.a())
            .a(
                AlarmCancelObserver(
                    viewModel = viewModel,
                    index = index,
                    disposables = viewModel.disposables
                )
            )
    }
}
