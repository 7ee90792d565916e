/*
 * Shows one pest's details. The intent extras are handed to ShowPestViewModel, whose LiveData
 * drives the screen: the pest fills the toolbar, description, image slider and a web view, the
 * favourite flag picks which of the add and remove buttons is visible, and messages and loading
 * state go to a toast and setLoading. All view wiring waits for a runnable posted 150 ms after
 * onCreate. Tapping a slider image opens ShowImageActivity on the full image list at that
 * position.
 */
package com.dorteza.feature.pests

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.Observer
import android.webkit.WebSettings
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.pests.PestWebViewClient
import com.dorteza.data.model.Pest
import com.google.android.material.tabs.TabLayout
import app.media.picker.setDebouncedClickListener
import app.media.picker.showStatusToast
import app.pests.AddFavoriteAction
import app.pests.RemoveFavoriteAction
import com.dorteza.common.BaseToolbar
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.data.model.Media
import com.dorteza.feature.plants.ShowImageActivity
import app.media.picker.ImageSliderAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.pests.ShowPestViewModel

class ShowPestActivity : BaseActivity(), ImageSliderAdapter.ImageClickListener {

    /**
     * The whole extras bundle, including the data entry put there by PestsFragment, is passed as a
     * parameter to the view model's Koin definition.
     */
    val pestViewModel: ShowPestViewModel by viewModel { parametersOf(intent.extras) }
    val imageSliderAdapter: ImageSliderAdapter by inject()

    /**
     * Assigned only in setUpViews; showPest runs from an observer registered after that
     * assignment, so it always finds it set.
     */
    lateinit var webView: WebView

    override fun onImageClick(images: ArrayList<Media>, position: Int) {

        //  open show image activity
        val intent = Intent(this, ShowImageActivity::class.java)
        // The full image list and the tapped index travel as the data and id extras.
        intent.putExtra("data", images)
        intent.putExtra("id", position)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_pest)

        // Until this runs, 150 ms later, the pest LiveData has no observer and the favourite
        // buttons have no listeners.
        mainHandler.postDelayed(Runnable { setUpViews() }, 150)
    }

    /**
     * Deferred set-up: the pest, the favourite buttons' state, the slider's listener and the
     * toolbar's back button.
     */
    private fun setUpViews() {
        webView = findViewById(R.id.webView)
        findViewById<BaseToolbar>(R.id.toolbar).onBackButtonClickListener = View.OnClickListener { finish() }
        imageSliderAdapter.listener = this
        // The activity is the lifecycle owner, so these observers are dropped when it is
        // destroyed.
        pestViewModel.pest.observe(this, Observer { showPest(it) })
        pestViewModel.favoriteAdded.observe(this, Observer { showFavorite(it) })
        // Every message is shown with the success status, whatever its text.
        pestViewModel.message.observe(this, Observer { showStatusToast(it, "success") })
        pestViewModel.loading.observe(this, Observer { setLoading(it) })
        findViewById<View>(R.id.btnAddToFav).setDebouncedClickListener(AddFavoriteAction(this))
        findViewById<View>(R.id.btnRemoveFromFav).setDebouncedClickListener(RemoveFavoriteAction(this))
    }

    /**
     * Names, description, the image slider, and the body as an RTL page in the web view (shown by
     * PestWebViewClient once loaded).
     */
    private fun showPest(pest: Pest) {
        findViewById<BaseToolbar>(R.id.toolbar).title = pest.faName
        findViewById<TextView>(R.id.pestDescription).text = pest.description.trim()
        // A new ArrayList copy of the pest's media becomes the slider's list.
        imageSliderAdapter.images = ArrayList(pest.media)
        imageSliderAdapter.notifyDataSetChanged()
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = imageSliderAdapter
        // Passing true keeps the tab indicators in step when the pager adapter's data changes.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager, true)
        webView.visibility = View.GONE
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        webView.isVerticalScrollBarEnabled = false
        // 0 is a fully transparent colour, letting the layout's background show through the page.
        webView.setBackgroundColor(0)
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.builtInZoomControls = false
        webView.settings.javaScriptEnabled = false
        // Cached resources are used when present, even if expired, and fetched from the network
        // only otherwise.
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.webViewClient = PestWebViewClient(this)
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        val html = "<!doctype html><html dir=\"rtl\" lang=\"fa\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,\"><style>@font-face {font-family: 'iranyekan'; src: url('fonts/fa_primary_regular.ttf');}img{max-width:100%!important;height:auto!important;object-fit: contain;}*{font-family: 'iranyekan' !important; direction:'rtl'; line-height: 150%;}table{width:100%!important;table-layout:fixed} img{border-radius:8px!important}</style></head><body dir=\"rtl\">" +
            pest.body + "</body></html>"
        // With the asset folder as base URL, the stylesheet's relative path
        // fonts/fa_primary_regular.ttf resolves inside the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
    }

    /** A favourite shows the remove button, any other pest the add button. */
    private fun showFavorite(added: Boolean) {
        // INVISIBLE rather than GONE keeps both buttons' space reserved, so swapping them does not
        // shift the layout.
        findViewById<View>(R.id.btnAddToFav).visibility = if (added) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.btnRemoveFromFav).visibility = if (added) View.VISIBLE else View.INVISIBLE
    }
}
