/*
 * Once the server confirms that the plant left the garden, this observer resets the detail
 * screen's flags and sets its toast. It then fetches the plant's reminders off the main thread and
 * hands them to CancelReminderAlarmsObserver.
 */
package app.garden.plant

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class DeletePlantRemindersObserver(
    private val viewModel: PlantDetailViewModel,
    private val plantId: Int,
    disposables: CompositeDisposable
) : SingleObserverBase<MessageResponse>(disposables) {
    override fun onSuccess(t: MessageResponse) {
        viewModel.isInGarden.value = false
        // postValue is posted to the main thread, so isProcessing turns false after the two direct
        // value assignments.
        viewModel.isProcessing.postValue(false)
        viewModel.toastMessage.value = "گیاه از باغچه حذف شد."
        // This starts only after the UI state is set, so a failure here leaves isInGarden false.
        viewModel.repository.getReminders(plantId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                CancelReminderAlarmsObserver(
                    viewModel,
                    plantId,
                    viewModel.disposables
                )
            )
    }
}
