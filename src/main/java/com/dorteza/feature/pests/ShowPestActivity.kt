package com.dorteza.feature.pests

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.Observer
import app.callbacks.UiCallback
import app.callbacks2.CallbackDispatcher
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

    val pestViewModel: ShowPestViewModel by viewModel { parametersOf(intent.extras) }
    val mediaHelper: ImageSliderAdapter by inject()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var webView: WebView

    override fun onImageClick(media: ArrayList<Media>, id: Int) {

        //  open show image activity
        val intent = Intent(this, ShowImageActivity::class.java)
        intent.putExtra("data", media)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_pest)

        mainHandler.postDelayed(Runnable { setUpViews() }, 150)
    }

    /**
     * Deferred set-up: the pest (drawn by UiCallback kind 10), the heart's state (CallbackDispatcher
     * kind 12), the favourite buttons, the slider's listener and the toolbar's back button.
     */
    private fun setUpViews() {
        webView = findViewById(R.id.webView)
        findViewById<BaseToolbar>(R.id.toolbar).onBackButtonClickListener = View.OnClickListener { finish() }
        mediaHelper.listener = this
        pestViewModel.pest.observe(this, UiCallback(this, 10))
        pestViewModel.favoriteAdded.observe(this, CallbackDispatcher(this, 12))
        pestViewModel.message.observe(this, Observer { showStatusToast(it, "success") })
        pestViewModel.loading.observe(this, Observer { setLoading(it) })
        findViewById<View>(R.id.btnAddToFav).setDebouncedClickListener(AddFavoriteAction(this))
        findViewById<View>(R.id.btnRemoveFromFav).setDebouncedClickListener(RemoveFavoriteAction(this))
    }
}
