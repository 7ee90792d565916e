/*
 * Holds the AI result screen's state as LiveData: aiResult on success, notFoundState for a 404 and
 * errorState for other failures, all set by AiResponseObserver.
 */
package app.airesult

import androidx.lifecycle.MutableLiveData
import app.network.LongTimeoutApiService
import app.media.picker.BaseViewModel
import app.repository.UserSession
import com.dorteza.data.model.AiResponse

class AiResultViewModel(
    val userRepository: UserSession , val longTimeoutApiService: LongTimeoutApiService
) : BaseViewModel() {



    val aiResult = MutableLiveData<AiResponse>()
    val errorState = MutableLiveData<Boolean>()
    val notFoundState = MutableLiveData<Boolean>()



}
