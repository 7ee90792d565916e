/*
 * View model that holds the repository and the plants LiveData, which PlantListObserver fills when
 * plants load.
 */
package app.garden.reminder

import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.Plant

class GardenViewModel (val  repository : AppRepository) :  BaseViewModel(){
    val plants = MutableLiveData<List<Plant>>()
    }
