package app.garden.reminder

import android.content.Intent
import com.dorteza.feature.garden.PlantGardenSettingActivity
import com.dorteza.feature.plants.ShowPlantActivity

class ShowPlantClickHandler(val activity: PlantGardenSettingActivity) : cd.f(1),
    bd.l_2 {

    override fun I(view: Any?): Any {
        Intent(activity, ShowPlantActivity::class.java).run {
            // Sends the view model's current plant under the "data" extra key.
            putExtra("data", activity.viewModel.plant.d())
            activity.startActivity(this)
        }
        return rc.k_2.a
    }
}
