/*
 * View, context and Rx helpers: debounced clicks, typed status toasts, io-to-main scheduling,
 * network checks and dp/sp conversion.
 */
package app.media.picker

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.TypedValue
import android.view.View
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Uses DebouncedClickListener's default 1000 ms interval.
 */
fun View.setDebouncedClickListener(onClick: (View) -> Unit) {

    class ClickForwarder : (View) -> Unit {

        override fun invoke(view: View) {
            onClick(view)
        }

    }

    setOnClickListener(DebouncedClickListener(action = ClickForwarder()))
}

/**
 * Each known type string picks its own TypedToast code; any other string, including one in a
 * different case, shows nothing.
 */
fun Context.showStatusToast(message: String, type: String) {
    if (type == "success") TypedToast.makeTypedToast(this, message, 0, 1).show()
    if (type == "warning") TypedToast.makeTypedToast(this, message, 0, 2).show()
    if (type == "error") TypedToast.makeTypedToast(this, message, 0, 3).show()
    if (type == "info") TypedToast.makeTypedToast(this, message, 0, 0).show()

}

/**
 * The JVM name keeps this from clashing with the extension, which compiles to the same static
 * signature taking a Context first.
 */
@JvmName("showStatusToastFor")
fun showStatusToast(context: Context, message: String, type: String) = context.showStatusToast(message, type)

/** Work on the io scheduler, results on the main thread. */
fun <T : Any> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Like the Single version: subscription work runs on io, and completion and errors are delivered
 * on the main thread.
 */
fun Completable.applySchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Maybe<T>.applySchedulers(): Maybe<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** True when the active network offers internet access. */
fun isNetworkAvailable(context: Context): Boolean {
    // A missing service, no active network or no capabilities each yield false.
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/**
 * The result is truncated: 3 dp at density 2.625 gives 7.875, returned as 7.
 */
fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

/**
 * Uses the scaled density, so it follows the user's font size setting.
 */
fun Context.spToPx(sp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics).toInt()
