package viewmodel

import androidx.lifecycle.MutableLiveData
import app.dao.AppPreferences
import app.media.picker.BaseViewModel
import app.repository.UserSession

/**
 * The consultation request screen's state. dataManager reads the stored user and price from the
 * preferences and sends the request to the server through the session's remote store;
 * requestRunning is true while the request runs.
 */
class ConsultViewModel(localStore: AppPreferences, userSession: UserSession) : BaseViewModel() {

    val dataManager: AppPreferences = object : AppPreferences by localStore {
        override fun requestConsultation(slotCount: Int, mobile: String?, fullName: String?, request: String?, plantId: Int) =
            userSession.requestConsultation(slotCount, mobile!!, fullName!!, request!!, plantId)
    }

    val requestRunning = MutableLiveData<Boolean>()
}
