package app.garden.plant

import android.content.DialogInterface
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The "yes" of the remove-from-garden dialog: the server removes the plant (and the local row),
 * then DeletePlantRemindersObserver cancels its reminders' alarms.
 */
class RemoveFromGardenDialogListener(private val fragment: PlantIntroductionFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val viewModel = fragment.viewModel
        val plantId = viewModel.plant.value!!.id
        viewModel.isProcessing.value = true
        viewModel.repository.removeGardenPlant(plantId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeletePlantRemindersObserver(viewModel, plantId, viewModel.disposables))
        dialog?.dismiss()
    }
}
