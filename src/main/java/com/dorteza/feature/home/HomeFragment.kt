/*
 * Drives the home screen: each card opens a feature activity or a custom tab, and the view model's
 * posts and errors are observed for the view's lifetime. Connectivity is checked both after a
 * short delay and on back press, and when offline a non-cancellable ModalBottomSheet is shown
 * instead of navigating. Errors reach showError, which toasts simple messages and, for auth
 * errors, opens AuthActivity on a fresh task. Post clicks from the banner adapter open
 * ShowPostActivity with the post as an extra.
 */
package com.dorteza.feature.home

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dorteza.R
import com.dorteza.data.model.Post
import com.dorteza.feature.ai.AiActivity
import com.dorteza.feature.auth.AuthActivity
import com.dorteza.feature.consulate.RequestConsulateActivity
import com.dorteza.feature.favorite.FavoriteActivity
import com.dorteza.feature.forum.create.CreateForumQuestionActivity
import com.dorteza.feature.lightmeter.LightMeterActivity
import com.dorteza.feature.main.MainActivity
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.media.picker.AppException
import app.media.picker.BaseFragment
import app.media.picker.PostBannerAdapter
import app.callbacks.UiCallback
import app.media.picker.isNetworkAvailable
import app.media.picker.setDebouncedClickListener
import app.media.picker.showStatusToast
import org.koin.android.ext.android.inject
import sheet.ModalBottomSheet
import app.viewmodel.PostListViewModel

class HomeFragment : BaseFragment(), PostBannerAdapter.PostClickListener {

    private val webLauncherBuilder = CustomTabsIntent.Builder()
    /**
     * Built once per fragment instance, and both web links reuse the same CustomTabsIntent.
     */
    private val webLauncher: CustomTabsIntent = webLauncherBuilder.build()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    companion object {
        private const val initialIndex = 0
    }

    /**
     * Resolved lazily by Koin on first access, which here happens in onViewCreated.
     */
    private val homeViewModel by inject<PostListViewModel>()
    /** The post banner's adapter; UiCallback kind 7 fills it when the posts arrive. */
    val postBannerAdapter by inject<PostBannerAdapter>()
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val aiRequest = requireView().findViewById<MaterialCardView>(R.id.aiRequest)
        aiRequest.setDebouncedClickListener {
            startActivity(Intent(requireContext(), AiActivity::class.java))
        }
        val createForumQuestion = requireView().findViewById<MaterialCardView>(R.id.createForumQuestion)
        createForumQuestion.setDebouncedClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    CreateForumQuestionActivity::class.java
                )
            )
        }
        val requestConsulate = requireView().findViewById<MaterialCardView>(R.id.requestConsulate)
        requestConsulate.setDebouncedClickListener {
            startActivity(Intent(requireContext(), RequestConsulateActivity::class.java))
        }
        val favoriteSection = requireView().findViewById<MaterialCardView>(R.id.favoriteSection)
        favoriteSection.setDebouncedClickListener {
            startActivity(Intent(requireContext(), FavoriteActivity::class.java))
        }
        val lightSection = requireView().findViewById<MaterialCardView>(R.id.lightSection)
        lightSection.setDebouncedClickListener {
            // Devices without a light sensor get an explanatory dialog whose single button only
            // dismisses it.
            if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)) {
                startActivity(Intent(requireContext(), LightMeterActivity::class.java))
            } else {
                MaterialAlertDialogBuilder(requireContext(), R.style.RtlMaterialDialog)
                    .setTitle(getString(R.string.noLightSensorTitle))
                    .setMessage(getString(R.string.noLightSensorDes))
                    .setPositiveButton("باشه") { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
        val webSection = requireView().findViewById<MaterialCardView>(R.id.web_section)
        webSection.setDebouncedClickListener {
            webLauncher.launchUrl(requireContext(), Uri.parse("https://garden-app.example/"))
        }
        val sliderEmpty: ImageView = requireView().findViewById(R.id.sliderEmptyImage)
        sliderEmpty.setDebouncedClickListener {
            webLauncher.launchUrl(requireContext(), Uri.parse("https://garden-app.example/"))
        }
        // These observers are bound to viewLifecycleOwner, so they stop with the view rather than
        // the fragment, and a recreated view does not collect duplicate observers.
        homeViewModel.posts.observe(viewLifecycleOwner, UiCallback(this, 7))
        homeViewModel.events.observe(
            viewLifecycleOwner,
            Observer { })
        homeViewModel.error.observe(viewLifecycleOwner, Observer {
            showError(it)
        })
        // After 250 ms the connection check runs; by then the fragment may be detached, which the
        // isAdded test in the callee covers.
        handler.postDelayed(
            {
                showBottomSheetToRequireInternet()
            },
            250.toLong()
        )
        // The callback is registered against viewLifecycleOwner, so it is removed when this view
        // is destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(
                    true /* enabled by default */
                ) {
                    override fun handleOnBackPressed() {
                        // When offline, back is consumed: the sheet is shown and no navigation
                        // happens.
                        if (!homeViewModel.connectionState.isConnected()) {
                            ModalBottomSheet().apply {
                                isCancelable = false
                                show(
                                    this@HomeFragment.requireActivity().supportFragmentManager,
                                    "ModalBottomSheet"
                                )
                            }
                            return
                        }
                        // navigateUp returns false when the navigation back stack has nothing to
                        // pop.
                        val handled = findNavController().navigateUp()
                        // When there is nothing to pop, the callback disables itself before
                        // re-dispatching, or it would catch the same back press again. It stays
                        // disabled afterwards, so later presses skip it.
                        if (!handled && isEnabled) {
                            isEnabled = false
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }
                })

        // The plain cast yields null when detached but throws if the host is some other activity.
        val mainActivity =
            activity as MainActivity?
        mainActivity?.updateInternetButton()
    }

    /**
     * Offline, a sheet asks for a connection; it cannot be cancelled, only its retry closes it.
     */
    private fun showBottomSheetToRequireInternet() {
        // isAdded is checked first because requireContext throws once the fragment is detached.
        if (isAdded && !isNetworkAvailable(requireContext())) {
            ModalBottomSheet().apply {
                isCancelable = false
                show(this@HomeFragment.requireActivity().supportFragmentManager, "ModalBottomSheet")
            }
        }
    }

    override fun onPostClick(post: Post) {
        val intent = Intent(requireActivity(), ShowPostActivity::class.java)
        // putExtra accepts only Parcelable or Serializable objects here, so Post must be one of
        // them for this call to compile.
        intent.putExtra("data", post)
        startActivity(intent)
    }

    override fun showError(baseException: AppException) {
        // With no context, as after detaching, the error is dropped.
        context?.also {
            when (baseException.type) {
                AppException.ErrorType.SIMPLE -> {
                    // Simple errors produce a toast only when a message is present; otherwise
                    // nothing is shown.
                    if (!baseException.errorMessage.isNullOrEmpty())
                        context?.applicationContext?.let { appContext ->
                            showStatusToast(
                                appContext,
                                baseException.errorMessage.toString(),
                                "error"
                            )
                        }
                }
                AppException.ErrorType.AUTH -> {
                    val intent = Intent(it, AuthActivity::class.java)
                    // NEW_TASK with CLEAR_TASK discards the existing task, so back from the auth
                    // screen does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    it.startActivity(intent)
                    // Unlike the simple branch, this toast is shown without checking the message.
                    context?.applicationContext?.let { appContext ->
                        showStatusToast(
                            appContext,
                            baseException.errorMessage.toString(),
                            "error"
                        )
                    }
                }
                else -> {
                }
            }
        }
    }
}
