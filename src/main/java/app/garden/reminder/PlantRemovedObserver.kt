package app.garden.reminder

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PlantRemovedObserver(
    val viewModel: ReminderViewModel,
    val plantId: Int,
    disposables: CompositeDisposable,
) : SingleObserverBase<MessageResponse>(disposables) {

    override fun onSuccess(response: MessageResponse) {
        // Ends the removal spinner and raises plantRemoved, which closes the screen, all
        // before fetching.
        // The response is not read.
        viewModel.removingPlant.value = false
        viewModel.plantRemoved.value = true
        // The fetched reminders go to AlarmCancelObserver, which cancels their alarms and then
        // removes plantId.
        viewModel.repository.getReminders(plantId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AlarmCancelObserver(
                    viewModel = viewModel,
                    plantId = plantId,
                    disposables = viewModel.disposables
                )
            )
    }
}
