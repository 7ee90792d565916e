package com.dorteza.feature.home

import android.os.Bundle
import android.webkit.WebView
import com.dorteza.R
import com.dorteza.common.BaseActivity
import app.callbacks.CallbackDispatcher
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
    val imageLoader by inject<ImageLoader>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_post)

        // webView is assigned only 150 ms after onCreate; being lateinit, any read before then
        // throws.
        mainHandler.postDelayed({ webView = findViewById(R.id.webView) }, 150)
        // Posted after it, so the post (title, image, HTML body) is drawn by CallbackDispatcher
        // kind 9 once the web view is bound.
        mainHandler.postDelayed({ viewModel.post.observe(this, CallbackDispatcher(this, 9)) }, 150)
    }
}
