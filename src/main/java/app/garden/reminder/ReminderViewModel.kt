/*
 * View model for one plant's reminder settings. The plant comes from the "data" Parcelable in the
 * bundle. Two flags track removal, and PlantRemovedObserver sets them once removal succeeds.
 */
package app.garden.reminder

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.Plant

class ReminderViewModel(
    val context: Context,
    bundle: Bundle,
    val repository: AppRepository,
) : BaseViewModel() {

    val plant = MutableLiveData<Plant>().apply {
        // The value is null if the bundle has no "data" entry.
        value = bundle.getParcelable("data") as Plant?
    }

    /**
     * plantRemoved and removingPlant both start at false.
     */
    val plantRemoved = MutableLiveData<Boolean>().apply {
        value = false
    }

    val removingPlant = MutableLiveData<Boolean>().apply {
        value = false
    }
}
