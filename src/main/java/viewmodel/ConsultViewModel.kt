package viewmodel

import androidx.lifecycle.MutableLiveData
import app.dao.AppPreferences
import app.media.picker.BaseViewModel

/**
 * The consultation request screen's state: the stored user and price and the server request
 * (dataManager), and whether the request is running (purchasedUrlLiveData).
 */
class ConsultViewModel(val dataManager: AppPreferences) : BaseViewModel() {

    val purchasedUrlLiveData = MutableLiveData<Boolean>()

    val activityCallbackContext get() = disposables
}
