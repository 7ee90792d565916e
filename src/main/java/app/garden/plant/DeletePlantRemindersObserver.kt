package app.garden.plant

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.MessageResponse

class DeletePlantRemindersObserver(
    private val viewModel: PlantDetailViewModel,
    private val plantId: Int,
    callbackContext: zb.a_2
) : SingleObserverBase<MessageResponse>(callbackContext) {
    override fun onSuccess(t: MessageResponse) {
        viewModel.isSuccess.j(false)
        viewModel.isProcessing.k(false)
        viewModel.toastMessage.j("گیاه از باغچه حذف شد.")
        // Alarm cleanup starts only after the delete succeeds; it loads the plant's reminders,
        // cancels their alarms, then removes the plant from favorites.
        viewModel.appRepository.getReminders(plantId)
            .g(pc.a_2.b)
            .e(xb.b_2.a()).a(
                CancelReminderAlarmsObserver(
                    viewModel,
                    plantId,
                    viewModel.disposables
                )
            )
    }
}
