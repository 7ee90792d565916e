package app.garden.reminder

import app.airesult.ActivityDialogClickListener
import app.airesult.DismissDialogListener
import com.dorteza.R
import com.dorteza.feature.garden.PlantGardenSettingActivity

class RemovePlantClickHandler(val activity: PlantGardenSettingActivity) : cd.f(1),
    bd.l_2 {

    override fun I(view: Any?): Any {
        // When this check fails, no confirmation is shown; the no-internet dialog appears instead.
        if (z.c_2.B(activity.baseContext)) {
            k9.b_2(activity, R.style.RtlMaterialDialog).apply {
                a.e = activity.getString(R.string.remove_plant_from_garden)
                a.g = activity.getString(R.string.remove_plant_from_garden_des)
                a.h = "بله"
                // The positive button hands off to ActivityDialogClickListener with code 2; the
                // negative one only dismisses.
                a.i = ActivityDialogClickListener(activity, 2)
                a.j = "خیر"
                a.k = DismissDialogListener.SECOND_DISMISS
            }.b()
        } else {
            activity.showNoInternetDialog()
        }
        return rc.k_2.a
    }
}
