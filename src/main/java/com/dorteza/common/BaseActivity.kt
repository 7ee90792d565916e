/*
 * Base for the app's activities: it forces light mode, stays registered with the default EventBus
 * from onCreate to onDestroy, and shows posted AppExceptions on the main thread. It also supplies
 * lazily injected preferences, a main-thread Handler, a no-internet dialog, and the
 * CoordinatorLayout and Context that BaseView needs.
 */
package com.dorteza.common

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.iterator
import com.dorteza.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.media.picker.AppException
import app.media.picker.BaseView
import app.media.picker.DismissDialogListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity(), BaseView {
    /**
     * The preferences are resolved on the first read of appPrefs, not when the activity is
     * constructed.
     */
    private val sharedPrefsLazy: Lazy<SharedPreferences> = inject()
    var mainHandler = Handler(Looper.getMainLooper())

    val appPrefs: SharedPreferences
        get() {
            return sharedPrefsLazy.value
        }

    fun showNoInternetDialog() {
        MaterialAlertDialogBuilder(this, R.style.RtlMaterialDialog)
            .setTitle(getString(R.string.ai_no_internet_title))
            .setMessage(getString(R.string.ai_no_internet))
            .setPositiveButton("باشه", DismissDialogListener.DISMISS_NO_INTERNET)
            .show()
    }

    companion object {
        const val STATE_NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate, so the light mode is already set when the activity
        // is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        // EventBus rejects a subscriber class with no @Subscribe methods; showError supplies one
        // for every subclass.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns the content root itself if it is a CoordinatorLayout, otherwise its first direct
     * child that is one. Deeper descendants are not searched, and the getter throws if neither
     * exists.
     */
    override val coordinatorLayout: CoordinatorLayout
        get() = window.decorView.findViewById<ViewGroup>(android.R.id.content).run {
            if (this is CoordinatorLayout) this
            else iterator().asSequence().find { it is CoordinatorLayout } as? CoordinatorLayout ?: throw IllegalStateException(
                "Root view Must be instance of CoordinatorLayout"
            )
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun showError(ex: AppException) {
        super.showError(ex)
    }

    override val hostContext: Context
        get() = this
}
