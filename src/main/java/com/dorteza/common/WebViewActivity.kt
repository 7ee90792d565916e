/*
 * Shows an HTML fragment passed in the intent's "data" extra inside a styled right-to-left page.
 * onCreate inflates the layout, finds the WebView and schedules loadHtml 150 ms later on the main
 * handler. loadHtml hides the WebView behind a loading indicator, configures it, and wraps the
 * fragment in a template whose font loads from the app assets. Tapped links are handed to other
 * apps instead of loading in place.
 */
package com.dorteza.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorteza.R
import kotlinx.android.synthetic.main.web_view_activity.*
import org.koin.android.ext.android.inject
import app.repository.UserSession

class WebViewActivity : BaseActivity() {
    lateinit var html: String
    private val userSession: UserSession by inject()
    private val viewIntent = Intent(Intent.ACTION_VIEW)

    lateinit var webView: WebView

    fun loadHtml(content: String) {
        // The WebView stays hidden until onPageFinished swaps it back in place of the loading
        // indicator.
        webView.visibility = View.GONE
        loading.visibility = View.VISIBLE

        val webSettings = webView.settings
        webView.setBackgroundColor(Color.TRANSPARENT)
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.builtInZoomControls = false
        // With JavaScript off, the page shows only what the HTML and CSS produce.
        webView.settings.setJavaScriptEnabled(false)
        webView.settings.setAppCacheEnabled(true)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loading.visibility = View.GONE
                view!!.visibility = View.VISIBLE
            }

            @SuppressWarnings("deprecation")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Each non-empty URL is sent out through an ACTION_VIEW intent; a null or empty
                // URL is ignored.
                if (url?.isNotEmpty() == true) {
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        // no installed app opens this link, so it is dropped
                    }
                }
                return true // then it is not handled by default action
            }
        }

        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        webView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        // Wraps content in a right-to-left Persian document whose CSS applies the bundled font and
        // keeps images and tables within the screen width.
        val styled = "" +
                "<!doctype html><html dir=\"rtl\" lang=\"fa\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,\">" +
                "<style>@font-face {font-family: 'iranyekan'; src: url('fonts/fa_primary_regular.ttf');}img{max-width:100%!important;height:auto!important;object-fit: contain;}*{font-family: 'iranyekan' !important; direction:'rtl'; line-height: 150%;}" +
                "table{width:100%!important;table-layout:fixed}" +
                " img{border-radius:8px!important}</style>" +
                "</head><body dir=\"rtl\">$content</body></html>"

        // The asset base URL lets the relative path fonts/fa_primary_regular.ttf load from the
        // app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", styled, "text/html", "utf-8", null)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_activity)
        webView = findViewById(R.id.webView)
        // A missing extra becomes the text "null" through toString(), so html is always set to a
        // non-null string.
        html = intent.getStringExtra("data").toString()
        mainHandler.postDelayed(Runnable {
            loadHtml(html)
        }, 150)
    }

    companion object {
        val STATE_NONE2 = 0
    }

}
