/*
 * Base fragment that ties each screen to EventBus for its visible lifetime and shows errors,
 * loading and offline states inside a CoordinatorLayout root. Between onStart and onStop it
 * receives AppException events on the main thread and hands them to BaseView's helper, which needs
 * coordinatorLayout and hostContext from here. The offline banner is inflated once on demand and
 * after that is only shown or hidden. Its button posts a TryAgainEvent for whichever subscriber
 * retries.
 */
package app.media.picker

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.dorteza.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment(), BaseView {

    /**
     * Resolved through Koin on first access.
     */
    val prefs: SharedPreferences by inject()

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    var handler = Handler(Looper.getMainLooper())

    override val hostContext: Context?
        get() = context

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        // Paired with unregister in onStop; every register here must be matched there.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Throws if there is no view yet or its root is not a CoordinatorLayout.
     */
    override val coordinatorLayout: CoordinatorLayout
        get() = requireView() as CoordinatorLayout

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun showError(exception: AppException) {
        BaseView.BaseViewHelper.showError(this, exception)
    }

    /**
     * Without a host context nothing changes.
     * Nor without the fragment's view (not yet created, or destroyed).
     */
    open fun updateNoInternetView(visible: Boolean) {
        if (view == null) return
        val root = coordinatorLayout
        val context = hostContext ?: return

        var noInternetView: View? = root.findViewById(R.id.noInternetView)

        // Inflated only when first shown; later calls find it by id, so repeated calls never add a
        // second banner, and hiding before any show does nothing.
        if (noInternetView == null && visible) {
            noInternetView = LayoutInflater.from(context).inflate(R.layout.view_no_internet, root, false)
            val actionButton = noInternetView.findViewById<View>(R.id.noInternetViewActionButton)
            actionButton.setDebouncedClickListener(EventPostAction)
            root.addView(noInternetView)
        }

        noInternetView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showNoInternetDialog() {
        // requireActivity throws when the fragment is not attached.
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.RtlMaterialDialog)
        builder.setTitle(getString(R.string.ai_no_internet_title))
        builder.setMessage(getString(R.string.ai_no_internet))
        // DISMISS_NO_INTERNET handles the button press.
        val listener = MultiDismissDialogListener.DISMISS_NO_INTERNET
        builder.setPositiveButton("باشه", listener)
        builder.show()
    }


    companion object {
        const val NO_FLAGS = 0

    }

}
