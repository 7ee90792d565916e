/*
 * Click handler for removing the plant from the garden. With a network, it asks for confirmation
 * in a dialog; without one, it shows the activity's no-internet dialog instead.
 */
package app.garden.reminder

import android.view.View
import app.airesult.ActivityDialogClickListener
import app.airesult.DismissDialogListener
import app.media.picker.isNetworkAvailable
import com.dorteza.R
import com.dorteza.feature.garden.PlantGardenSettingActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RemovePlantClickHandler(val activity: PlantGardenSettingActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        // The network is checked only when the dialog is about to open, not when the removal
        // itself runs.
        if (isNetworkAvailable(activity.baseContext)) {
            MaterialAlertDialogBuilder(activity, R.style.RtlMaterialDialog).apply {
                setTitle(activity.getString(R.string.remove_plant_from_garden))
                setMessage(activity.getString(R.string.remove_plant_from_garden_des))
                // ActivityDialogClickListener handles the confirm button with the activity and the
                // value 2. The negative button uses REMOVE_PLANT_DISMISS.
                setPositiveButton("بله", ActivityDialogClickListener(activity, 2))
                setNegativeButton("خیر", DismissDialogListener.REMOVE_PLANT_DISMISS)
            }.show()
        } else {
            activity.showNoInternetDialog()
        }
    }
}
