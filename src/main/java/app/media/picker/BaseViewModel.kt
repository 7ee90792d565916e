package app.media.picker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseViewModel() : ViewModel() {

    val disposables = CompositeDisposable()
    val loading = MutableLiveData<Boolean>()

    /**
     * Built here only for its constructor's side effects.
     */
    init {
        // Created for its construction only; the instance is not kept.
        SingleLiveEvent<Any>()
    }

    override fun onCleared() {
        // Disposes all tracked subscriptions.
        disposables.clear()
    }

}
