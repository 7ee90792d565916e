/*
 * Routes a dialog's item clicks to the activity that opened it. The constructor's dialogNumber
 * picks how baseActivity is cast: 0 means AiActivity image picking, 2 means removing a plant from
 * PlantGardenSettingActivity, and any other value means ProfileActivity image picking. If
 * baseActivity is not the activity that dialogNumber implies, the cast throws ClassCastException
 * when an item is clicked.
 */
package app.airesult

import android.content.DialogInterface
import app.garden.reminder.PlantRemovedObserver
import com.dorteza.common.BaseActivity
import com.dorteza.feature.ai.AiActivity
import com.dorteza.feature.garden.PlantGardenSettingActivity
import com.dorteza.feature.profile.ProfileActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

// Shared by several activities; dialogNumber selects which activity's dialog this listener serves.
class ActivityDialogClickListener(val baseActivity: BaseActivity , dialogNumber : Int) : DialogInterface.OnClickListener{

    val dialogNumber: Int

    init {
        this.dialogNumber = dialogNumber
    }


    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(dialogNumber) {
            0 -> {
                val aiActivity = baseActivity as AiActivity
                when (which) {
                    // which 0 is the dialog's first item (gallery) and 1 its second (camera). Any
                    // other value does nothing.
                    0 -> aiActivity.imagePicker.pickFromGallery()
                    1 -> aiActivity.imagePicker.launchCamera()
                }
            }
            2-> {
                val plantGardenSettingActivity = baseActivity as PlantGardenSettingActivity
                // The removal is flagged as in progress before the request starts.
                // PlantRemovedObserver is then given the same view model and plant id so it can
                // handle the outcome.
                plantGardenSettingActivity.viewModel.removingPlant.value = true
               // The id is read with !!, so a null plant throws NullPointerException here before
               // any request is made.
               val plantId = plantGardenSettingActivity.viewModel.plant.value!!.id
               // The request runs on the io scheduler and reports back on the main thread. The
               // observer registers with the view model's disposables.
               plantGardenSettingActivity.viewModel.repository.removeGardenPlant(plantGardenSettingActivity.viewModel.plant.value!!.id)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe( PlantRemovedObserver(plantGardenSettingActivity.viewModel,plantId,
                       plantGardenSettingActivity.viewModel.disposables
                   ))
                // The dialog closes at once, without waiting for the removal to finish.
                dialog?.dismiss()
            }
            else->{
                // Every dialogNumber other than 0 or 2 lands here, so an unknown number is
                // treated as ProfileActivity.
                val profileActivity = baseActivity as ProfileActivity
                // This mirrors case 0, using the profile screen's image picker.
                when(which){
                    0-> profileActivity.imagePicker.pickFromGallery()
                    1-> profileActivity.imagePicker.launchCamera()
                }
            }
        }

    }
}
