/*
 * Checks the shared Rx observers and BaseViewModel. SingleObserverBase and CompletableObserverBase
 * map a failure to an AppException type, post it on the default EventBus and add their
 * subscription to the CompositeDisposable passed in. Errors collects those posts between register
 * and unregister around each test. Clearing a ViewModelStore must dispose whatever the view model
 * holds in disposables.
 */
package app.media.picker

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import okhttp3.ResponseBody.Companion.toResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ObserverBaseTest {

    class Errors {
        val received = mutableListOf<AppException>()

        @Subscribe
        fun on(e: AppException) {
            received.add(e)
        }
    }

    private val errors = Errors()

    @Before
    fun register() = EventBus.getDefault().register(errors)

    @After
    fun unregister() = EventBus.getDefault().unregister(errors)

    @Test
    fun failuresArePostedAsMappedErrorsAndSubscriptionsJoinTheOwnersDisposables() {
        val disposables = CompositeDisposable()
        // fromCallable fails during subscribe with no scheduler involved, so the error is posted
        // before the assertions; a 401 response maps to AUTH.
        Single.fromCallable<String> { throw HttpException(Response.error<String>(401, "".toResponseBody(null))) }
            .subscribe(object : SingleObserverBase<String>(disposables) {
                override fun onSuccess(t: String) {}
            })
        // An IOException maps to DIALOG.
        Completable.fromAction { throw IOException("offline") }.subscribe(object : CompletableObserverBase(disposables) {
            override fun onComplete() {}
        })

        // Errors arrive in subscription order.
        assertEquals(listOf(AppException.ErrorType.AUTH, AppException.ErrorType.DIALOG), errors.received.map { it.type })
        // Both subscriptions were added even though both have already ended.
        assertEquals(2, disposables.size())
    }

    class Screen : BaseViewModel()

    @Test
    fun clearingTheViewModelDisposesItsSubscriptions() {
        val store = ViewModelStore()
        /**
         * NewInstanceFactory builds Screen with its no-argument constructor.
         */
        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[Screen::class.java]
        /**
         * Single.never keeps the subscription open, so only the clear can dispose it.
         */
        val subscription = Single.never<String>().subscribe()
        viewModel.disposables.add(subscription)

        /**
         * Clearing the store clears the view model, which must dispose its disposables.
         */
        store.clear()
        assertTrue(subscription.isDisposed)
    }
}
