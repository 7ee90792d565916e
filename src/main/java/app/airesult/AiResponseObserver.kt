package app.airesult

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.AiResponse
import retrofit2.HttpException

/**
 * Routes a single AI request's outcome into AiResultViewModel's success, not-found or error
 * holders.
 */
class AiResponseObserver(
    val viewModel: AiResultViewModel,
    callbackContext: zb.a_2
) : SingleObserverBase(callbackContext) {


    override fun onSuccess(response: Any) {
        // Throws ClassCastException if the response is anything other than AiResponse.
        response as AiResponse

       viewModel.aiResult.j(response)

    }

    override fun onError(e: Throwable) {

       // A 404 is reported separately from every other failure
       if(e is HttpException)
           if(e.code()==404)
               viewModel.notFoundState.j(true)
           else
               viewModel.errorState.j(true)
        else
               viewModel.errorState.j(true)

    }


}
