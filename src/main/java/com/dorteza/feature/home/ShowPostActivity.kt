package com.dorteza.feature.home

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.common.BaseImageView
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.Post
import app.viewmodel.ShowPostWebViewClient
import app.image.ImageLoader
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.viewmodel.PostDetailViewModel

class ShowPostActivity : BaseActivity() {
    /**
     * Koin builds the view model lazily on first access and passes the intent extras as its
     * parameter.
     */
    private val viewModel by viewModel<PostDetailViewModel> { parametersOf(intent.extras) }
    lateinit var webView: WebView
    val service by inject<ImageLoader>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_post)

        // webView is assigned only 150 ms after onCreate; being lateinit, any read before then
        // throws. The post is drawn once the web view is bound.
        mainHandler.postDelayed({
            webView = findViewById(R.id.webView)
            viewModel.post.observe(this) { showPost(it) }
        }, 150)
    }

    private fun showPost(post: Post) {
        findViewById<BaseToolbar>(R.id.toolbar).title = post.title
        // The post must have at least one media item, because an empty media list throws here.
        service.loadUriWithHierarchy(findViewById<BaseImageView>(R.id.postImage), post.media[0].url, null)
        // The web view stays hidden and the spinner is shown before the page is loaded.
        webView.visibility = View.GONE
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        val settings = webView.settings
        settings.defaultTextEncodingName = "utf-8"
        settings.builtInZoomControls = false
        settings.javaScriptEnabled = false
        settings.setAppCacheEnabled(true)
        webView.webViewClient = ShowPostWebViewClient(this)
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        // The post body is inserted unchanged between the body tags; the asset base URL lets the
        // relative font URL resolve to the app's assets.
        val html = "<!doctype html><html dir=\"rtl\" lang=\"fa\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,\"><style>@font-face {font-family: 'iranyekan'; src: url('fonts/fa_primary_regular.ttf');}img{max-width:100%!important;height:auto!important;object-fit: contain;}*{font-family: 'iranyekan' !important; direction:'rtl'; line-height: 150%;}table{width:100%!important;table-layout:fixed} img{border-radius:8px!important}</style></head><body dir=\"rtl\">" +
            post.body + "</body></html>"
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
    }
}
