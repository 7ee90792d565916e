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
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment(), BaseView {

    /**
     * Created once on first access; the lock keeps concurrent first reads from building two
     * instances.
     */
    val prefs: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (n6.x_2.i(this).a as ff.b_2).c().b(SharedPreferences::class, null, null)
    }

    var handler = Handler(Looper.getMainLooper())

    override val hostContext: Context?
        get() = z()

    override fun setLoading(loading: Boolean) {
        BaseView.BaseViewHelper.setLoadingState(this, loading)
    }

    override fun W() {
        super.W()
    }


    override fun d0() {
        // Paired with l(this) in e0; every j here must be matched there.
        oe.b_2.b().j(this)
        super.d0()
    }

    override fun e0() {
        oe.b_2.b().l(this)
        super.e0()
    }

    override fun showSnackbar(
        message: String,
        color: Int,
        duration: Int,
        anchorId: Int?,
        actionLabel: String?,
        actionMethod: () -> Unit
    ) {
        BaseView.BaseViewHelper.showSnackbarWithAction(this, message, color, duration, anchorId, actionLabel, actionMethod)
    }

    /**
     * Throws if Y is null or its root is not a CoordinatorLayout.
     */
    override val coordinatorLayout: CoordinatorLayout
        get() = Y as CoordinatorLayout

    @oe.i_2(threadMode = ThreadMode.MAIN)
    override fun showError(exception: AppException) {
        BaseView.BaseViewHelper.showError(this, exception)
    }

    /**
     * Without a host context nothing changes.
     */
    open fun updateNoInternetView(visible: Boolean) {
        val root = coordinatorLayout
        val context = hostContext ?: return

        var noInternetView: View? = root.findViewById(R.id.noInternetView)

        // Inflated only when first shown; hiding never inflates, and later calls reuse the view
        // found by id.
        if (noInternetView == null && visible) {
            noInternetView = LayoutInflater.from(context).inflate(R.layout.view_no_internet, root, false)
            val actionButton = noInternetView.findViewById<View>(R.id.noInternetViewActionButton)
            // Retrying is debounced, so a quick double tap posts one TryAgainEvent.
            actionButton.setDebouncedClickListener(EventPostAction)
            root.addView(noInternetView)
        }

        noInternetView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showNoInternetDialog() {
        val builder = k9.b_2(k0(), R.style.RtlMaterialDialog)
        builder.a.e = K(R.string.ai_no_internet_title)
        builder.a.g = K(R.string.ai_no_internet)
        // ForumPresenter handles the button press.
        val listener = ForumPresenter
        // Button label is hardcoded, not read from resources.
        builder.a.h = "باشه"
        builder.a.i = listener
        builder.b()
    }


    companion object {
        const val NO_FLAGS = 0

    }

}
