package app.garden.reminder

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ReminderFetchObserver(
    val viewModel: ReminderViewModel,
    val index: Int,
    disposables: CompositeDisposable,
) : SingleObserverBase<MessageResponse>(disposables) {

    override fun onSuccess(response: MessageResponse) {
        // Clears the error flag and raises loading3 before fetching.
        // The response is not read.
        viewModel.hasError.value = false
        viewModel.loading3.value = true
        // The fetched reminders go to AlarmCancelObserver, which cancels their alarms and then
        // removes index.
        viewModel.repository.getReminders(index)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AlarmCancelObserver(
                    viewModel = viewModel,
                    index = index,
                    disposables = viewModel.disposables
                )
            )
    }
}
