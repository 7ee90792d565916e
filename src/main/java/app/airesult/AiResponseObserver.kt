/*
 * Carries the result of a Single<AiResponse> into AiResultViewModel's LiveData. Success sets
 * aiResult, an HTTP 404 sets notFoundState, and every other error sets errorState.
 */
package app.airesult

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.AiResponse
import io.reactivex.rxjava3.disposables.CompositeDisposable
import retrofit2.HttpException

class AiResponseObserver(
    val viewModel: AiResultViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<AiResponse>(disposables) {


    override fun onSuccess(response: AiResponse) {

       // Setting value on a LiveData must happen on the main thread.
       viewModel.aiResult.value = response

    }

    override fun onError(e: Throwable) {

       // A 404 is reported separately from every other failure
       if(e is HttpException)
           if(e.code()==404)
               viewModel.notFoundState.value = true
           else
               viewModel.errorState.value = true
        else
               viewModel.errorState.value = true

    }


}
