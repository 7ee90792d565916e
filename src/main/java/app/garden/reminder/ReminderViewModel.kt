package app.garden.reminder

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.t_2
import app.media.picker.BaseViewModel
import app.repository.AppRepository
import com.dorteza.data.model.Plant

class ReminderViewModel(
    val context: Context,
    bundle: Bundle,
    val repository: AppRepository,
) : BaseViewModel() {

    val plant = t_2<Plant>().apply {
        // Plant passed under "data"; null when the bundle lacks it.
        j(bundle.getParcelable("data") as Plant?)
    }

    /**
     * loading3 and hasError both start at false.
     */
    val loading3 = t_2<Boolean>().apply {
        j(false)
    }

    val hasError = t_2<Boolean>().apply {
        j(false)
    }
}
