package presentation

import app.media.picker.SingleObserverBase
import com.dorteza.data.model.AppUpdate
import com.google.gson.Gson
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Receives the server's app update: stores it (keeping the user's dismissal when it is the version
 * already stored) and tells MainActivity to show the update sheet.
 */
class AppUpdateObserver(
    private val storedJson: String?,
    private val viewModel: MainViewModel,
    disposables: CompositeDisposable
) : SingleObserverBase<AppUpdate>(disposables) {

    override fun onSuccess(update: AppUpdate) {
        val stored = try {
            storedJson?.let { Gson().fromJson(it, AppUpdate::class.java) }
        } catch (e: Exception) {
            null
        }
        if (stored != null && stored.versionCode == update.versionCode) {
            update.isDismiss = stored.isDismiss
        }
        viewModel.userRepository.saveAppUpdate(update)
        viewModel.appUpdateStored.value = true
    }
}
