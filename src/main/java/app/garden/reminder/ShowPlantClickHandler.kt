/*
 * Click handler that opens ShowPlantActivity with the view model's current plant under the "data"
 * extra, the same key ReminderViewModel reads its plant from.
 */
package app.garden.reminder

import android.view.View
import android.content.Intent
import com.dorteza.feature.garden.PlantGardenSettingActivity
import com.dorteza.feature.plants.ShowPlantActivity

class ShowPlantClickHandler(val activity: PlantGardenSettingActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        Intent(activity, ShowPlantActivity::class.java).run {
            putExtra("data", activity.viewModel.plant.value)
            activity.startActivity(this)
        }
    }
}
