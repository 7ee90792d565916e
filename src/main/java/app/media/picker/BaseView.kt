package app.media.picker

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.LayoutInflater
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dorteza.R
import com.dorteza.feature.auth.AuthActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import org.greenrobot.eventbus.ThreadMode

interface BaseView {

    fun setLoading(loading: Boolean)

    /**
     * Color 0 means no custom color; duration -1 is Snackbar.LENGTH_SHORT; the empty action does
     * nothing.
     */
    fun showSnackbar(
        message: String,
        color: Int = 0,
        duration: Int = -1,
        anchorId: Int? = null,
        actionLabel: String? = null,
        actionMethod: () -> Unit = BaseView.BaseViewHelper.EmptyAction
    )

    val coordinatorLayout: CoordinatorLayout?

    @oe.i_2(threadMode = ThreadMode.MAIN)
    fun showError(exception: AppException)

    val hostContext: Context?


    object BaseViewHelper {

        object EmptyAction : () -> Unit {

            override fun invoke() {
            }

        }

        // Does nothing if either the layout or the context is missing.
        fun setLoadingState(view: BaseView, visible: Boolean) {
            val root = view.coordinatorLayout ?: return
            val context = view.hostContext ?: return

            var loadingView: View? = root.findViewById(R.id.loadingView)

            // The loading view is inflated once and then reused by id; hiding never inflates it.
            if (loadingView == null && visible) {
                loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading, root, false)
                root.addView(loadingView)
            }

            loadingView?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun showSnackbarRes(view: BaseView, messageRes: Int, colorRes: Int, duration: Int) {
            val layout = view.coordinatorLayout ?: return
            val snackbar = Snackbar.l(layout, view.coordinatorLayout!!.context.getString(messageRes), duration)
            // A colorRes of 0 keeps the default snackbar color.
            if (colorRes != 0) {
                snackbar.m((snackbar.b.resources.getColor(colorRes)))
            }
            snackbar.n()
        }

        fun showSnackbarWithAction(
            view: BaseView, message: String, colorRes: Int, duration: Int, anchorId: Int?, actionLabel: String?, actionMethod: () -> Unit
        ) {
            val layout = view.coordinatorLayout ?: return
            val snackbar = Snackbar.l(layout, message, duration)
            if (colorRes != 0) {
                snackbar.m((snackbar.b.resources.getColor(colorRes)))
            }


            // The anchor must be found from the snackbar's parent view, or this throws
            // IllegalArgumentException before anything is shown.
            if (anchorId != null) {
                val anchorView = snackbar.a.findViewById<View>(anchorId)
                if (anchorView == null) {
                    throw IllegalArgumentException("Unable to find anchor view with id: $anchorId")
                }
                // Replace any previous anchor and follow the new anchor view's layout and attachment.
                snackbar.f?.a()
                val anchor = BaseTransientBottomBar.f(snackbar, anchorView)
                // The layout listener is added only when that check passes; the attach listener is
                // always added.
                if (p0.z_2.g_2.b(anchorView)) {
                    anchorView.viewTreeObserver.addOnGlobalLayoutListener(anchor)
                }
                anchorView.addOnAttachStateChangeListener(anchor)
                snackbar.f = anchor
            }

            // A null label leaves the action button as it is.
            if ( actionLabel != null) {
                val doOnAction = ActionClickListener(actionMethod, 0)
                val actionButton: TextView = (snackbar.c.getChildAt(0) as SnackbarContentLayout).getActionView()

                // An empty label hides the action button and removes its listener.
                if (!TextUtils.isEmpty(actionLabel)) {
                    snackbar.t = true
                    actionButton.visibility = View.VISIBLE
                    actionButton.text = actionLabel
                    actionButton.setOnClickListener(x9.g_2(snackbar, doOnAction))
                } else {
                    actionButton.visibility = View.GONE
                    actionButton.setOnClickListener(null)
                    snackbar.t = false
                }
            }
            snackbar.n()
        }

        // Must run on the main thread because it touches views and starts an activity.
        @oe.i_2(threadMode = ThreadMode.MAIN)
        fun showError(view: BaseView, baseException: AppException) {
            // Exceptions from setLoading are swallowed so the error is still reported.
            try {
                view.setLoading(false)
            } catch (ignore: Exception) {
            }

            // Without a host context the error is dropped.
            val context = view.hostContext ?: return

            when (baseException.type) {
                AppException.ErrorType.SIMPLE -> {
                    // errorMessage wins; otherwise userFriendlyMessage must be a valid string
                    // resource id.
                    val message = baseException.errorMessage ?: context.getString(baseException.userFriendlyMessage)
                    view.showSnackbar(message, R.color.red)
                }

                AppException.ErrorType.AUTH -> {
                    val intent = Intent(context, AuthActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TASK works only together with FLAG_ACTIVITY_NEW_TASK;
                    // together they replace the task with the auth screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                    // A null errorMessage makes toString return the text null, so that text is
                    // shown.
                    view.hostContext?.applicationContext?.showStatusToast(baseException.errorMessage.toString(), "error")
                }

                else -> {}
            }
        }
    }

}
