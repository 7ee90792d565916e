/*
 * Shared UI behaviour for screens: default members forward to the companion helper, which reaches
 * the screen through the implementer's coordinatorLayout and hostContext and returns early when
 * what it needs is null. Both loading and error handling go through setLoadingState, which reuses
 * one inflated loading view per root. showError turns an AppException into a red snackbar or, for
 * auth failures, a restart into the auth screen with a toast.
 */
package app.media.picker

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.dorteza.R
import com.dorteza.feature.auth.AuthActivity
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

interface BaseView {

    fun setLoading(loading: Boolean) {
        BaseViewHelper.setLoadingState(this, loading)
    }

    fun setLoadingState(loading: Boolean) = setLoading(loading)

    /**
     * Defaults: colour 0 means no tint, duration -1 is Snackbar.LENGTH_SHORT, and with no label
     * the action is never attached.
     */
    fun showSnackbar(
        message: String,
        color: Int = 0,
        duration: Int = -1,
        anchorId: Int? = null,
        actionLabel: String? = null,
        actionMethod: () -> Unit = BaseView.BaseViewHelper.EmptyAction
    ) {
        BaseViewHelper.showSnackbarWithAction(this, message, color, duration, anchorId, actionLabel, actionMethod)
    }

    fun showSnackbarWithAction(message: String, color: Int = 0, duration: Int = -1) = showSnackbar(message, color, duration)

    val coordinatorLayout: CoordinatorLayout?

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showError(exception: AppException) {
        BaseViewHelper.showError(this, exception)
    }

    val hostContext: Context?


    /** The helpers behind the members, also called as `BaseView.setLoadingState(view, b)` and the like. */
    companion object BaseViewHelper {

        // Single shared no-op used as the default snackbar action.
        object EmptyAction : () -> Unit {

            override fun invoke() {
            }

        }

        fun setLoadingState(view: BaseView, visible: Boolean) {
            val root = view.coordinatorLayout ?: return
            val context = view.hostContext ?: return

            var loadingView: View? = root.findViewById(R.id.loadingView)

            // Created once per root on the first visible request; later calls reuse it by id, and
            // a hide with none present does nothing.
            if (loadingView == null && visible) {
                loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading, root, false)
                root.addView(loadingView)
            }

            loadingView?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun showSnackbar(view: BaseView, message: String, colorRes: Int) = view.showSnackbar(message, colorRes)

        fun showSnackbarRes(view: BaseView, messageRes: Int, colorRes: Int, duration: Int) {
            val layout = view.coordinatorLayout ?: return
            val snackbar = Snackbar.make(layout, layout.context.getString(messageRes), duration)
            // Zero skips tinting, so the snackbar keeps its theme colour.
            if (colorRes != 0) {
                snackbar.setBackgroundTint(ContextCompat.getColor(snackbar.context, colorRes))
            }
            snackbar.show()
        }

        fun showSnackbarWithAction(
            view: BaseView, message: String, colorRes: Int, duration: Int, anchorId: Int?, actionLabel: String?, actionMethod: () -> Unit
        ) {
            val layout = view.coordinatorLayout ?: return
            val snackbar = Snackbar.make(layout, message, duration)
            if (colorRes != 0) {
                snackbar.setBackgroundTint(ContextCompat.getColor(snackbar.context, colorRes))
            }

            // Throws IllegalArgumentException when no view in the snackbar's parent has anchorId.
            if (anchorId != null) {
                snackbar.setAnchorView(anchorId)
            }

            // A null label leaves the action button as it is; an empty one hides it.
            if (actionLabel != null) {
                snackbar.setAction(actionLabel, ActionClickListener(actionMethod, 0))
            }
            snackbar.show()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun showError(view: BaseView, baseException: AppException) {
            // Guarded because a coordinatorLayout getter may throw, as BaseFragment's does when
            // the view is gone or its root is no CoordinatorLayout, so a failing getter does not
            // stop the rest, such as the auth redirect.
            try {
                view.setLoading(false)
            } catch (ignore: Exception) {
            }

            val context = view.hostContext ?: return

            when (baseException.type) {
                AppException.ErrorType.SIMPLE -> {
                    // Explicit text wins over the resource id: errorMessage "Timeout" is shown as
                    // is, and only a null message falls back to userFriendlyMessage.
                    val message = baseException.errorMessage ?: context.getString(baseException.userFriendlyMessage)
                    view.showSnackbar(message, R.color.red)
                }

                AppException.ErrorType.AUTH -> {
                    val intent = Intent(context, AuthActivity::class.java)
                    // NEW_TASK lets a non-activity context start it, and CLEAR_TASK drops the
                    // current back stack so the user cannot go back to the previous screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                    val message = baseException.errorMessage ?: context.getString(baseException.userFriendlyMessage)
                    // Uses the application context, which outlives the activity being cleared.
                    context.applicationContext.showStatusToast(message, "error")
                }

                else -> {}
            }
        }
    }

}
