package plantselect

import com.dorteza.data.model.Plant

/**
 * Told which plant the user picked in a PlantSelectSheet.
 */
interface PlantSelectListener {
    fun onPlantSelected(plant: Plant)
}
