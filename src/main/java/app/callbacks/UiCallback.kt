package app.callbacks

import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import base.ConnectionEvent
import base.LoginHelper
import com.dorteza.R
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.Favorite
import com.dorteza.data.model.ForumQuestionPaginate
import com.dorteza.data.model.Media
import com.dorteza.data.model.Pest
import com.dorteza.data.model.UpdateProfileResponse
import com.dorteza.feature.consulate.RequestConsulateActivity
import com.dorteza.feature.garden.PlantGardenSettingActivity
import com.dorteza.feature.home.HomeFragment
import com.dorteza.feature.pests.PestsFragment
import com.dorteza.feature.pests.ShowPestActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import app.comment.SubmitCommentBottomSheet
import favorite.FavoriteViewModel
import mapping.FavoriteMappers
import app.pests.PestWebViewClient
import app.pests.ShowPestViewModel
import app.garden.plant.PlantIntroductionFragment
import app.garden.plant.PlantQuestionsFragment
import plant.PlantQuestionsObserver
import plants.PlantsViewModel
import app.repository.UserSessionImpl

/**
 * Shared callback whose behaviour is chosen by [kind]; [target] is the object the callback acts on.
 */
@Suppress("UNCHECKED_CAST")
class UiCallback(@JvmField val target: Any, @JvmField val kind: Int) :
    p.a_2, bc.b_2<Any?>, bc.a_2, bc.c_2<Any?, Any?>, Observer<Any?>, NavigationView.a_2, e4.c_2,
    n7.p_2.b_2<Any?, Any?>, ua.a_2, w8.a_2<Any?, Any?> {

    /**
     * Kind 4 turns favorites into their plants. Any other kind reads a cursor whose column 0 is a
     * count and column 1 a source, and calls the store once per row.
     */
    override fun a(o: Any?): Any? {
        when (kind) {
            4 -> {
                val viewModel = target as FavoriteViewModel
                val favorites = o as List<Favorite>
                // Ids keep the favorites' order, and duplicate ids are passed on as they are. An
                // empty favorites list gives an empty id list.
                val plantIds = favorites.map { it.modelID }
                val plants = viewModel.repository.getPlantsByIds(plantIds)
                return jc.c_2(plants, FavoriteMappers.favoritePlantsMapper)
            }

            else -> {
                val store = target as n7.p_2
                val cursor = o as Cursor
                // moveToNext starts before the first row, so each row is visited once. An empty
                // cursor makes no store calls and still returns null.
                while (cursor.moveToNext()) {
                    val count = cursor.getInt(0)
                    val source = cursor.getString(1)
                    store.e(count, j7.c_2.a_2.MAX_RETRIES_REACHED, source)
                }
                return null
            }
        }
    }

    /**
     * Kind 2 copies profile fields into the local store. Any other kind only clears the
     * ShowPestViewModel loading flag.
     */
    override fun c(o: Any?) {
        when (kind) {
            2 -> {
                val session = target as UserSessionImpl
                val response = o as UpdateProfileResponse
                val avatar = response.user.avatarUrl
                // Each field is checked for null on its own, so a partial response never
                // overwrites a stored value with null.
                if (avatar != null) {
                    session.localStore.setAvatar(avatar)
                }
                val name = response.user.name
                if (name != null) {
                    session.localStore.setName(name)
                }
                val mobile = response.user.mobile
                if (mobile != null) {
                    session.localStore.setMobile(mobile)
                }
            }

            else -> {
                val viewModel = target as ShowPestViewModel
                viewModel.loading.j(false)
            }
        }
    }

    override fun e(name: String, params: Bundle?) {
        (target as sa.a_2).b.e(name, params)
    }

    /**
     * When k() is true, h() is handed to b. Otherwise g() is handed to a, and the !! throws
     * NullPointerException if g() is null.
     */
    override fun f(task: w8.g_2<Any?>): Any? {
        val source = target as w8.h_2<Any?>
        if (task.k()) {
            source.b(task.h())
        } else {
            source.a(task.g()!!)
        }
        return null
    }

    /**
     * The next page loads only when z.c_2.B accepts the fragment's l0(). Otherwise a
     * ConnectionEvent(false) is posted and the page counter is left unchanged.
     */
    override fun h() {
        val fragment = target as PlantQuestionsFragment
        if (z.c_2.B(fragment.l0())) {
            val viewModel = fragment.viewModel
            val plantId = fragment.plant.id
            val page = viewModel.page
            // Advances the page counter by one
            androidx.activity.i_2.g(page.d()!!, 1, page)
            viewModel.loadingMore.j(true)
            val repository = viewModel.repository
            // The page is read again after the increment, so page 2 is requested after page 1.
            // ViewCallback kind 17 falls to its run() default, which sets loadingMore back to
            // false, matching the true set above.
            val request: yb.m_2<ForumQuestionPaginate> =
                repository.getPlantQuestions(viewModel.page.d()!!, plantId).g(pc.a_2.b).e(xb.b_2.a())
                    .b(ViewCallback(viewModel, 17))
            val disposables = viewModel.disposables
            request.a(PlantQuestionsObserver(viewModel, disposables))
        } else {
            oe.b_2.b().f(ConnectionEvent(false))
        }
    }

    override fun onChanged(o: Any?) {
        when (kind) {
            6 -> {
                val activity = target as PlantGardenSettingActivity
                if (o as Boolean) {
                    activity.finish()
                }
            }

            7 -> {
                val fragment = target as HomeFragment
                val posts = o as List<*>
                // When the list is empty, the adapter keeps its earlier items. Only the pager and
                // tabs are hidden and the empty image is shown.
                if (!posts.isEmpty()) {
                    val adapter = fragment.adapter
                    // This cast checks the ArrayList type at runtime, so a list of another List
                    // class throws ClassCastException here.
                    adapter.items = posts as ArrayList<Media>
                    adapter.g()
                    fragment.adapter.listener = fragment
                    (fragment.`_$_findCachedViewById`(R.id.postViewPager) as ViewPager).adapter = fragment.adapter
                    (fragment.`_$_findCachedViewById`(R.id.tab_layout) as TabLayout)
                        .n(fragment.`_$_findCachedViewById`(R.id.postViewPager) as ViewPager, true, false)
                    (fragment.`_$_findCachedViewById`(R.id.postViewPager) as ViewPager).visibility = View.VISIBLE
                    (fragment.`_$_findCachedViewById`(R.id.tab_layout) as TabLayout).visibility = View.VISIBLE
                    (fragment.`_$_findCachedViewById`(R.id.sliderEmptyImage) as ImageView).visibility = View.INVISIBLE
                } else {
                    (fragment.`_$_findCachedViewById`(R.id.postViewPager) as ViewPager).visibility = View.GONE
                    (fragment.`_$_findCachedViewById`(R.id.tab_layout) as TabLayout).visibility = View.GONE
                    (fragment.`_$_findCachedViewById`(R.id.sliderEmptyImage) as ImageView).visibility = View.VISIBLE
                }
            }

            9 -> {
                val fragment = target as PestsFragment
                // A null list is handled the same as an empty one.
                val pests = o as List<*>?
                if (pests == null || pests.isEmpty()) {
                    (fragment.`_$_findCachedViewById`(R.id.emptyPestSearchTxt) as TextView).visibility = View.VISIBLE
                } else {
                    fragment.adapter.addItems(pests as ArrayList<Pest>, true)
                }
            }

            10 -> {
                val activity = target as ShowPestActivity
                val pest = o as Pest?
                if (pest != null) {
                    (activity.`_$_findCachedViewById`(R.id.toolbar) as BaseToolbar).setTitle(pest.faName)
                }
                // Each block checks pest again. The pager wiring between them still runs for a
                // null pest, using whatever items the adapter already holds.
                if (pest != null) {
                    (activity.`_$_findCachedViewById`(R.id.pestDescription) as TextView).text =
                        pest.description.trim()
                }
                if (pest != null) {
                    val adapter = activity.adapter
                    // The media list must be an ArrayList, or the cast throws.
                    val media = pest.media as ArrayList<Media>
                    adapter.items = media
                    adapter.g()
                }
                activity.adapter.listener = activity
                (activity.`_$_findCachedViewById`(R.id.viewpager) as ViewPager).adapter = activity.adapter
                (activity.`_$_findCachedViewById`(R.id.tab_layout) as TabLayout)
                    .n(activity.`_$_findCachedViewById`(R.id.viewpager) as ViewPager, true, false)
                if (pest != null) {
                    val content = pest.content
                    // The web view starts hidden with the progress bar showing. Nothing in this
                    // method shows it again.
                    activity.webView.visibility = View.GONE
                    (activity.`_$_findCachedViewById`(R.id.loading) as ProgressBar).visibility = View.VISIBLE
                    val settings = activity.webView.settings
                    activity.webView.isVerticalScrollBarEnabled = false
                    // A colour of 0 is fully transparent, so the layout behind the page shows
                    // through.
                    activity.webView.setBackgroundColor(0)
                    settings.defaultTextEncodingName = "utf-8"
                    settings.builtInZoomControls = false
                    // Scripts inside the pest content do not run.
                    activity.webView.settings.javaScriptEnabled = false
                    activity.webView.settings.setAppCacheEnabled(true)
                    activity.webView.webViewClient = PestWebViewClient(activity)
                    // Cached resources are used whenever present, even if stale; the network is
                    // used only when they are missing.
                    activity.webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    activity.webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                    // The content is inserted as-is between the body tags. The page is
                    // right-to-left, images are capped at full width, and the font path is
                    // relative to the base URL.
                    val html = "<!doctype html><html dir=\"rtl\" lang=\"fa\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,\"><style>@font-face {font-family: 'iranyekan'; src: url('fonts/fa_primary_regular.ttf');}img{max-width:100%!important;height:auto!important;object-fit: contain;}*{font-family: 'iranyekan' !important; direction:'rtl'; line-height: 150%;}table{width:100%!important;table-layout:fixed} img{border-radius:8px!important}</style></head><body dir=\"rtl\">" +
                        content + "</body></html>"
                    activity.webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
                }
            }

            else -> {
                // Exactly one of the add or remove garden buttons is visible, depending on the
                // Boolean.
                val fragment = target as PlantIntroductionFragment
                if (o as Boolean) {
                    (fragment.`_$_findCachedViewById`(R.id.buttonAddToGarden) as ImageView).visibility = View.GONE
                    (fragment.`_$_findCachedViewById`(R.id.buttonRemoveToGarden) as ImageView).visibility = View.VISIBLE
                } else {
                    (fragment.`_$_findCachedViewById`(R.id.buttonAddToGarden) as ImageView).visibility = View.VISIBLE
                    (fragment.`_$_findCachedViewById`(R.id.buttonRemoveToGarden) as ImageView).visibility = View.GONE
                }
            }
        }
    }

    override fun run() {
        when (kind) {
            3 -> {
                val activity = target as RequestConsulateActivity
                LoginHelper.showLoading(activity, false)
            }

            5 -> {
                val sheet = target as SubmitCommentBottomSheet
                (sheet.`_$_findCachedViewById`(R.id.progressSubmitComment) as ProgressBar).visibility = View.INVISIBLE
                (sheet.`_$_findCachedViewById`(R.id.sendCommentButton) as MaterialButton).visibility = View.VISIBLE
                // loadingDialog may be null. In that case only the progress bar and button change.
                sheet.loadingDialog?.dismiss()
            }

            else -> {
                val viewModel = target as PlantsViewModel
                viewModel.loading.j(false)
            }
        }
    }
}
