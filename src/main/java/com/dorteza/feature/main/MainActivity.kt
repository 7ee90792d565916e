package com.dorteza.feature.main

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.AppUpdate
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import com.airbnb.paris.extensions.style
import com.dorteza.feature.auth.AuthActivity
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.airesult.AiFeedback
import app.image.ImageLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import presentation.FeedbackObserver
import presentation.ForumCategoriesObserver
import presentation.AppUpdateObserver
import presentation.MainViewModel
import presentation.PlantCategoriesObserver
import presentation.SettingsObserver
import presentation.UpdateBottomSheet
import app.media.picker.LoadingMoreEvent
import app.media.picker.ErrorMessageEvent
import app.media.picker.InternetChangeEvent
import app.media.picker.setDebouncedClickListener
import app.media.picker.showStatusToast

class MainActivity : BaseActivity() {

    private val mainViewModel by inject<MainViewModel>()

    private val imageLoader by inject<ImageLoader>()

    lateinit var navController: NavController

    private val navigationListener =
        NavController.OnDestinationChangedListener { _, _, _ -> updateInternetButton() }

    companion object {
        lateinit var reviewManager: ReviewManager
    }

    /**
     * This method checks Internet Access of user devices.
     */
    fun updateInternetButton() {
        // The click listener is set again on each call. A tap reruns the check and posts the
        // current online state as a fresh InternetChangeEvent.
        findViewById<ImageView>(R.id.button_no_access_internet).setDebouncedClickListener {

            updateInternetButton()

            EventBus.getDefault()
                .post(InternetChangeEvent(isNetworkAvailable(this.applicationContext)))
        }
        when {
            isNetworkAvailable(applicationContext) -> {
                findViewById<ImageView>(R.id.button_no_access_internet).visibility =
                    View.GONE
            }
            else -> {
                findViewById<ImageView>(R.id.button_no_access_internet).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * This method called when need update json comes from server
     * and use it to compare with needUpdateApp object's versionCode
     * to decide whether user needs an update or not
     */
    fun showUpdateSheet() {
        // Nothing is shown when "need_update" has never been stored, and JSON that fails to parse
        // is caught and ignored.
        appPrefs.getString("need_update", null)?.let { json ->
            try {
                Gson()
                    .fromJson(json, AppUpdate::class.java)
                    .apply update@{

                        // The sheet appears only when the stored versionCode is above 5 and
                        // isDismiss is false; for example, 6 shows it and 5 does not.
                        if (5 < this.versionCode && !this.isDismiss) {
                            UpdateBottomSheet().apply {
                                // The sheet can be cancelled unless forceUpdate is exactly 1, so
                                // any other value, 0 included, lets the user dismiss it.
                                isCancelable = this@update.forceUpdate != 1
                                appUpdate = this@update
                            }.show(supportFragmentManager, "ModalBottomSheet")
                        }
                    }
            }
            catch (e: Exception) {

            }
        }
    }

    /** Applies a HomeFab* style resource to the FAB at run time (Paris). */
    private fun styleFab(fab: FloatingActionButton, style: Int) = fab.style(style)

    /**
     * This puts the home screen back to its idle state: the enabled fab style, the load-more bar
     * hidden and the home tab selected.
     */
    fun resetHomeState() {
        // reset homeFab
        styleFab(
            findViewById<FloatingActionButton>(R.id.homeFab),
            R.style.HomeFabEnable
        )
        // end load more
        findViewById<RelativeLayout>(R.id.loadingMoreProgressBar).visibility = View.GONE
        // select home tab
        findViewById<BottomNavigationView>(R.id.bottomNavigationView)
            .setSelectedItemId(R.id.action_home)
    }

    /**
     * This method sets general settings for this class.
     * @param savedInstanceState This class requires savedInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // This must run after setContentView, because findViewById needs the inflated layout.
        updateInternetButton()

        // Navigation
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_container) as NavHostFragment

        // The cast throws if nav_host_container does not hold a NavHostFragment.
        navController = navHostFragment.navController

        val context = applicationContext.applicationContext ?: applicationContext
        // reviewManager is lateinit, so reading it before onCreate reaches this line throws
        // UninitializedPropertyAccessException.
        reviewManager = ReviewManagerFactory.create(context)

        findViewById<BottomNavigationView>(R.id.bottomNavigationView).apply {
            NavigationUI.setupWithNavController(this, navController)
            background = null
        }

        // Home fab button
        findViewById<FloatingActionButton>(R.id.homeFab).setOnClickListener {
            resetHomeState()
        }

        // nav drawer
        findViewById<ImageView>(R.id.navDrawerIcon).setDebouncedClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).apply {
                // rtl for drawer
                openDrawer(Gravity.START, true)
            }
        }

        findViewById<NavigationView>(R.id.navigationDrawerView)
            .setNavigationItemSelectedListener { item ->
                NavigationUI.onNavDestinationSelected(item, navController)
            }

        findViewById<DrawerLayout>(R.id.drawerLayout)
            .addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {}
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
                override fun onDrawerOpened(drawerView: View) {}
                override fun onDrawerClosed(drawerView: View) {}
            })

        // The settings fetch and category requests run only when online at creation time, and each
        // observer receives the view model's disposables.
        if (isNetworkAvailable(this)) {
            mainViewModel.userRepository.fetchSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SettingsObserver(mainViewModel.disposables)
                )

            mainViewModel.repository.fetchForumCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ForumCategoriesObserver(mainViewModel.disposables))

            mainViewModel.repository.getPlantCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PlantCategoriesObserver(mainViewModel.disposables)
                )
        }

        // Every appUpdateStored emission re-reads the stored update JSON, so the sheet can be shown again
        // each time the state changes.
        mainViewModel.appUpdateStored.observe(
            this
        ) {
            showUpdateSheet()
        }
        // When online, the stored update JSON (possibly null) goes to AppUpdateObserver along with
        // the fresh checkAppUpdate result. When offline, the sheet is built from the last stored
        // JSON only.
        if (isNetworkAvailable(this)) {

            mainViewModel.prefs.getString("need_update", null).apply {
                mainViewModel.repository.getAppUpdate().applySchedulers().subscribe(
                    AppUpdateObserver(this, mainViewModel, mainViewModel.disposables)
                )
            }
        }
        // lastly we check the updates
        else {
            showUpdateSheet()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadingMoreChanged(event: LoadingMoreEvent) {
        try {
            // A true flag means loading has started and shows the progress bar. A false flag uses
            // the disabled fab style and hides the bar. Any exception from the views is swallowed.
            if (event.loading) {
                // load more
                styleFab(
                    findViewById<FloatingActionButton>(R.id.homeFab),
                    R.style.HomeFabLoadingMore
                )
                findViewById<RelativeLayout>(R.id.loadingMoreProgressBar).visibility = View.VISIBLE
            } else {
                // end load more
                styleFab(
                    findViewById<FloatingActionButton>(R.id.homeFab),
                    R.style.HomeFabDisable
                )
                findViewById<RelativeLayout>(R.id.loadingMoreProgressBar).visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiResponseFeedBack(event: AiFeedback) {
        // Feedback is sent only when online, and the success toast is shown only after
        // completion rather than when the request starts.
        if (isNetworkAvailable(this)) {
            mainViewModel.repository.sendAiFeedback(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    showStatusToast(this, "\u0646\u0638\u0631 \u0633\u0646\u062c\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f.", "success")
                }
                .subscribe(FeedbackObserver(mainViewModel.disposables))
        }
    }

    override fun onPause() {
        // This removes the listener added in onResume, so it is registered only while the activity
        // is resumed and is never added twice.
        navController.removeOnDestinationChangedListener(navigationListener)

        super.onPause()
    }

    /**
     * This method updates the user's profile image when activity is resumed.
     */
    override fun onResume() {
        super.onResume()

        // From here on, every navigation change rechecks connectivity and refreshes the
        // no-internet button.
        navController.addOnDestinationChangedListener(navigationListener)

        /**
         * UPDATE USER'S PROFILE IMAGE AFTER ACTIVITY IS RESUMED
         */
        findViewById<NavigationView>(R.id.navigationDrawerView).apply {
            // header view of nav drawer
            val headerView =
                getHeaderView(0)
            // user data on drawer
            val userDataOnDrawer = headerView.findViewById<LinearLayout>(R.id.user_data_on_drawer)
            // login register on drawer
            val loginRegisterOnDrawer =
                headerView.findViewById<LinearLayout>(R.id.login_register_on_drawer)
            // button login and register on drawer
            val loginRegisterButton =
                headerView.findViewById<MaterialButton>(R.id.btn_login_register)
            val avatarImage = headerView.findViewById<BaseImageView>(R.id.avatarImage)
            val userMobileTxt = headerView.findViewById<TextView>(R.id.userMobileTxt)
            val appVersionTxt = headerView.findViewById<TextView>(R.id.appVersionTxt)
            val userFullNameTxt = headerView.findViewById<TextView>(R.id.userFullNameTxt)
            val menu = menu
            appVersionTxt.text =
                "Angour Version 1.0.4"

            // This is reassigned on every resume, so only the latest click listener is active.
            loginRegisterButton.setDebouncedClickListener {
                startActivity(
                    Intent(this@MainActivity, AuthActivity::class.java)
                )
            }

            // The logged-in state decides which header section is shown, and exactly one of the
            // two is visible.
            if (mainViewModel.isUserLoggedIn()) {
                userDataOnDrawer.visibility = View.VISIBLE

                loginRegisterOnDrawer.visibility = View.GONE

                imageLoader.loadUrl(
                    avatarImage,
                    mainViewModel.userRepository.getAvatar()
                )
                // update user's mobile
                userMobileTxt.text =
                    mainViewModel.userRepository.getMobile()
                // update user's fullName
                userFullNameTxt.text =
                    mainViewModel.userRepository.getFullName()
            } else {
                loginRegisterOnDrawer.visibility = View.VISIBLE

                userDataOnDrawer.visibility = View.GONE
            }

            // The logout and profile entries are visible only to a logged-in user and are
            // re-evaluated on each resume.
            menu.findItem(R.id.action_logout).isVisible = mainViewModel.isUserLoggedIn()
            menu.findItem(R.id.action_profile).isVisible = mainViewModel.isUserLoggedIn()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onErrorMessage(event: ErrorMessageEvent) {
        try {
            // An event with a null value shows no toast.
            event.message?.let { message ->
                showStatusToast(this, message, "error")
            }
        } catch (e: Exception) {
        }
    }
}
