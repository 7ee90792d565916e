/*
 * Routes UI and session updates for several screens through one object. The integer kind picks a
 * branch inside accept, onChanged and run, and each branch casts target to the screen, view model
 * or session it expects. The same instance can be handed to RxJava as a Consumer or Action, to
 * LiveData as an Observer, or to a paginated list as a LoadMoreListener, and only the method that
 * caller invokes runs. Kind numbers are matched separately in each method, so one number means
 * different things in accept, onChanged and run, and an unmatched number falls to that method's
 * else branch. onLoadMore ignores kind and chains a ViewCallback with kind 17, whose run clears
 * loadingMore when the page request ends.
 */
package app.callbacks

import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.media.picker.InternetChangeEvent
import app.media.picker.BaseView
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import io.reactivex.rxjava3.core.Single
import org.greenrobot.eventbus.EventBus
import com.dorteza.R
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.ForumQuestionPaginate
import com.dorteza.data.model.Media
import com.dorteza.data.model.Pest
import com.dorteza.data.model.Post
import com.dorteza.data.model.UpdateProfileResponse
import com.dorteza.feature.consulate.RequestConsulateActivity
import com.dorteza.feature.garden.PlantGardenSettingActivity
import com.dorteza.feature.home.HomeFragment
import com.dorteza.feature.pests.PestsFragment
import com.dorteza.feature.pests.ShowPestActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import app.comment.SubmitCommentBottomSheet
import app.pests.PestWebViewClient
import app.pests.ShowPestViewModel
import app.garden.plant.PlantIntroductionFragment
import app.garden.plant.PlantQuestionsFragment
import app.garden.plant.ForumQuestionsLoadObserver
import plants.PlantsViewModel
import pagination.LoadMoreListener
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import app.repository.UserSessionImpl

/**
 * Shared callback whose behaviour is chosen by [kind]; [target] is the object the callback acts on.
 */
@Suppress("UNCHECKED_CAST")
class UiCallback(@JvmField val target: Any, @JvmField val kind: Int) :
    LoadMoreListener, Consumer<Any?>, Action, Observer<Any?> {

    /**
     * Kind 2 copies only the non-null fields of an UpdateProfileResponse into the session's local
     * store, one setter per field, so a field that comes back null keeps whatever was stored
     * before. Any other kind ignores the value and clears the loading flag of a ShowPestViewModel.
     */
    override fun accept(value: Any?) {
        when (kind) {
            2 -> {
                val session = target as UserSessionImpl
                val response = value as UpdateProfileResponse
                val avatar = response.user.avatarUrl
                if (avatar != null) {
                    session.localStore.setAvatar(avatar)
                }
                val name = response.user.name
                if (name != null) {
                    session.localStore.setFullName(name)
                }
                val mobile = response.user.mobile
                if (mobile != null) {
                    session.localStore.setMobile(mobile)
                }
                // The profile screen shows the stored username when it is opened again.
                val username = response.user.username
                if (username != null) {
                    session.localStore.setUserName(username)
                }
            }

            else -> {
                val viewModel = target as ShowPestViewModel
                viewModel.loading.value = false
            }
        }
    }

    /**
     * The next page loads only when the network is available. Otherwise a
     * InternetChangeEvent(false) is posted and the page counter is left unchanged.
     */
    override fun onLoadMore() {
        val fragment = target as PlantQuestionsFragment
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must only be called while the fragment has a context.
        if (isNetworkAvailable(fragment.requireContext())) {
            val viewModel = fragment.viewModel
            val plantId = fragment.plant.id
            // page must already hold a value, because the !! throws NullPointerException on null.
            // For example, page 1 becomes 2, and the request below then reads 2.
            val page = viewModel.page
            // Advances the page counter by one
            page.value = page.value!! + 1
            // loadingMore is set true before the request starts. doFinally then runs ViewCallback
            // kind 17, whose else branch sets it back to false after success, error or disposal.
            viewModel.loadingMore.value = true
            val repository = viewModel.repository
            val request: Single<ForumQuestionPaginate> =
                repository.getPlantQuestionPage(viewModel.page.value!!, plantId).applySchedulers()
                    .doFinally(ViewCallback(viewModel, 17))
            val disposables = viewModel.disposables
            request.subscribe(ForumQuestionsLoadObserver(viewModel, disposables))
        } else {
            EventBus.getDefault().post(InternetChangeEvent(false))
        }
    }

    /**
     * Each kind casts the observed value on arrival: a Boolean for kind 6 and the else branch, a
     * list for kinds 7 and 9, and a nullable Pest for kind 10. A value of any other type throws
     * ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            6 -> {
                val activity = target as PlantGardenSettingActivity
                // Kind 6 closes the garden settings activity once the observed flag is true; false
                // does nothing.
                if (value as Boolean) {
                    activity.finish()
                }
            }

            7 -> {
                val fragment = target as HomeFragment
                val posts = value as List<*>
                // An empty list hides the pager and its tab dots and shows the empty-slider image.
                // A non-empty list is expected to be an ArrayList of Post.
                if (!posts.isEmpty()) {
                    val adapter = fragment.postBannerAdapter
                    adapter.posts = posts as ArrayList<Post>
                    adapter.notifyDataSetChanged()
                    // The listener, pager adapter and tab binding are set again on every non-empty
                    // emission, so each update rebinds the pager to the fresh posts.
                    fragment.postBannerAdapter.listener = fragment
                    fragment.requireView().findViewById<ViewPager>(R.id.postViewPager).adapter = fragment.postBannerAdapter
                    fragment.requireView().findViewById<TabLayout>(R.id.tab_layout)
                        .setupWithViewPager(fragment.requireView().findViewById<ViewPager>(R.id.postViewPager), true)
                    fragment.requireView().findViewById<ViewPager>(R.id.postViewPager).visibility = View.VISIBLE
                    fragment.requireView().findViewById<TabLayout>(R.id.tab_layout).visibility = View.VISIBLE
                    // INVISIBLE keeps the empty image's layout space, while the empty case below
                    // uses GONE for the pager and tabs.
                    fragment.requireView().findViewById<ImageView>(R.id.sliderEmptyImage).visibility = View.INVISIBLE
                } else {
                    fragment.requireView().findViewById<ViewPager>(R.id.postViewPager).visibility = View.GONE
                    fragment.requireView().findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
                    fragment.requireView().findViewById<ImageView>(R.id.sliderEmptyImage).visibility = View.VISIBLE
                }
            }

            9 -> {
                val fragment = target as PestsFragment
                val pests = value as List<*>?
                if (pests == null || pests.isEmpty()) {
                    fragment.requireView().findViewById<TextView>(R.id.emptyPestSearchTxt).visibility = View.VISIBLE
                } else {
                    fragment.pestsAdapter.setPests(pests as ArrayList<Pest>, true)
                }
            }

            10 -> {
                val activity = target as ShowPestActivity
                // Kind 10 accepts a null Pest. The toolbar, description, slider images and web
                // content are then left unchanged, but the slider adapter is still bound to the
                // pager and tab dots.
                val pest = value as Pest?
                if (pest != null) {
                    activity.findViewById<BaseToolbar>(R.id.toolbar).title = pest.faName
                }
                if (pest != null) {
                    activity.findViewById<TextView>(R.id.pestDescription).text =
                        pest.description.trim()
                }
                if (pest != null) {
                    val adapter = activity.imageSliderAdapter
                    val media = pest.media as ArrayList<Media>
                    adapter.images = media
                    adapter.notifyDataSetChanged()
                }
                activity.imageSliderAdapter.listener = activity
                activity.findViewById<ViewPager>(R.id.viewpager).adapter = activity.imageSliderAdapter
                activity.findViewById<TabLayout>(R.id.tab_layout)
                    .setupWithViewPager(activity.findViewById<ViewPager>(R.id.viewpager), true)
                if (pest != null) {
                    val content = pest.body
                    // The web view is hidden and the loading spinner shown before any content is
                    // loaded into it.
                    activity.webView.visibility = View.GONE
                    activity.findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
                    val settings = activity.webView.settings
                    activity.webView.isVerticalScrollBarEnabled = false
                    // Colour 0 is fully transparent, so the activity background shows behind the
                    // page.
                    activity.webView.setBackgroundColor(0)
                    settings.defaultTextEncodingName = "utf-8"
                    settings.builtInZoomControls = false
                    activity.webView.settings.javaScriptEnabled = false
                    activity.webView.settings.setAppCacheEnabled(true)
                    activity.webView.webViewClient = PestWebViewClient(activity)
                    // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they are expired,
                    // and goes to the network only when nothing is cached.
                    activity.webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    activity.webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                    // The Pest body HTML is wrapped in a right-to-left document. That document has
                    // a font face loaded by relative path, images capped at page width with
                    // rounded corners, and full-width fixed-layout tables.
                    val html = "<!doctype html><html dir=\"rtl\" lang=\"fa\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,\"><style>@font-face {font-family: 'iranyekan'; src: url('fonts/fa_primary_regular.ttf');}img{max-width:100%!important;height:auto!important;object-fit: contain;}*{font-family: 'iranyekan' !important; direction:'rtl'; line-height: 150%;}table{width:100%!important;table-layout:fixed} img{border-radius:8px!important}</style></head><body dir=\"rtl\">" +
                        content + "</body></html>"
                    activity.webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
                }
            }

            else -> {
                val fragment = target as PlantIntroductionFragment
                // Any other kind takes a Boolean: true shows the remove-from-garden button and
                // hides the add button, and false does the reverse.
                if (value as Boolean) {
                    fragment.requireView().findViewById<ImageView>(R.id.buttonAddToGarden).visibility = View.GONE
                    fragment.requireView().findViewById<ImageView>(R.id.buttonRemoveToGarden).visibility = View.VISIBLE
                } else {
                    fragment.requireView().findViewById<ImageView>(R.id.buttonAddToGarden).visibility = View.VISIBLE
                    fragment.requireView().findViewById<ImageView>(R.id.buttonRemoveToGarden).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Kind 3 turns off the loading state of a RequestConsulateActivity through BaseView. Kind 5
     * restores the comment sheet's send button, and any other kind clears a PlantsViewModel
     * loading flag.
     */
    override fun run() {
        when (kind) {
            3 -> {
                val activity = target as RequestConsulateActivity
                BaseView.setLoadingState(activity, false)
            }

            5 -> {
                val sheet = target as SubmitCommentBottomSheet
                // The progress bar becomes INVISIBLE rather than GONE, so it keeps its layout
                // space while the send button reappears.
                sheet.requireView().findViewById<ProgressBar>(R.id.progressSubmitComment).visibility = View.INVISIBLE
                sheet.requireView().findViewById<MaterialButton>(R.id.sendCommentButton).visibility = View.VISIBLE
                // sheetDialog may be null. In that case only the progress bar and button change.
                sheet.sheetDialog?.dismiss()
            }

            else -> {
                val viewModel = target as PlantsViewModel
                // Assigning value calls LiveData.setValue, which throws unless it runs on the main
                // thread.
                viewModel.loading.value = false
            }
        }
    }
}
