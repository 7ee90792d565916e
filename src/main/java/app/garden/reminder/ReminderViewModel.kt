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
        // Plant passed under "data"; null when the bundle lacks it.
        value = bundle.getParcelable("data") as Plant?
    }

    /**
     * loading3 and hasError both start at false.
     */
    val loading3 = MutableLiveData<Boolean>().apply {
        value = false
    }

    val hasError = MutableLiveData<Boolean>().apply {
        value = false
    }
}
