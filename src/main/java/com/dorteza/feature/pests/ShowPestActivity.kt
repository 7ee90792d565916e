package com.dorteza.feature.pests

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.widget.i1_2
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

    private val pestViewModel: ShowPestViewModel by viewModel { parametersOf(intent.extras) }
    private val mediaHelper: ImageSliderAdapter by inject()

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

        mainHandler.postDelayed(i1_2(this, 7), 150)
    }
}
