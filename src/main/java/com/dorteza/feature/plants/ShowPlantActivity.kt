/*
 * Shows one plant's detail screen: an image slider and five tabbed fragments, all built from the
 * Plant passed under "data". Both are set up in a task posted 150 ms after onCreate, and the
 * loading state is shown until that task finishes. The activity also listens on EventBus: a
 * MessageEvent becomes a snackbar, and an OpenModelEvent opens ShowPestActivity. WebViewBinder
 * renders HTML text in a right-to-left page and turns in-app links into OpenModelEvent posts. That
 * is how a link tapped inside a tab reaches onOpenInternalModel.
 */
package com.dorteza.feature.plants

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import app.media.picker.TabsPagerAdapter
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.data.model.Media
import com.dorteza.data.model.Pest
import com.dorteza.data.model.Plant
import com.dorteza.feature.pests.ShowPestActivity
import app.garden.plant.MessageEvent
import kotlinx.android.synthetic.main.activity_show_plant.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import plants.OpenModelEvent
import app.repository.AppRepository
import app.garden.plant.PlantChallengeFragment
import app.garden.plant.PlantCommentFragment
import app.garden.plant.PlantIntroductionFragment
import app.garden.plant.PlantPropertiesFragment
import app.garden.plant.PlantQuestionsFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ShowPlantActivity : BaseActivity() {

    private val disposables= CompositeDisposable()
    private val repository: AppRepository by inject()
    private lateinit var plant:Plant
    private lateinit var plantViewPagerAdapter: TabsPagerAdapter

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.background_content)
        setContentView(R.layout.activity_show_plant)
        // The launching intent must hold a Plant under "data", as PlantsFragment.onPlantClick
        // sends it; without it the !! throws.
        plant = intent.getParcelableExtra("data")!!
        setLoadingState(true)
        mainHandler.postDelayed({
            // Tapping a slide opens ShowImageActivity with the plant's whole media list and that
            // slide's index. It uses the same "data" and "id" keys the viewer reads.
            plantImageViewPager.adapter = imageSlider(this)
                .adapter(plant.media.mapIndexed { index, media ->
                    ImageModel(
                            url= media.url,
                            clickAction = { image ->
                                val intent = Intent(this, ShowImageActivity::class.java)
                                val images = ArrayList<Media>(plant.media)
                                intent.putParcelableArrayListExtra("data", images)
                                intent.putExtra("id", index)
                                startActivity(intent)
                            }
                    )
                })
                .interval(4500)
                .infinite(false)
                .indicator(plantImageIndicator)
                .holder(R.layout.slider_holder_card_view)
                .loader {
                    // The loader hands ImageUtils.loadImage the URL, the holder's sliderImg and
                    // loading views, and a RoundedImageView with a corner radius of 24.
                    view, url, holder ->
                    ImageUtils.loadImage(plantImageViewPager.context,url, com.makeramen.roundedimageview.RoundedImageView(view.context).also {
                        it.cornerRadius = 24f
                    } ,view.findViewById(R.id.sliderImg), holder.findViewById(R.id.loading))
                }
                .register()

            // Tab order is fixed: introduction, care, challenges, questions, comments. With five
            // tabs and a limit of 3, every tab stays alive from the middle one.
            plantViewPagerAdapter = TabsPagerAdapter(supportFragmentManager)
            plantViewPagerAdapter.add(PlantIntroductionFragment(plant), getString(R.string.plant_about))
            plantViewPagerAdapter.add(PlantPropertiesFragment(plant),getString(R.string.plant_category))
            plantViewPagerAdapter.add(PlantChallengeFragment(plant), getString(R.string.damage))
            plantViewPagerAdapter.add(PlantQuestionsFragment(plant), getString(R.string.treatment))
            plantViewPagerAdapter.add(PlantCommentFragment(plant), getString(R.string.prevention))
            plantTabLayoutViewPager.offscreenPageLimit = 3
            plantTabLayoutViewPager.clipToPadding = false
            plantTabLayoutViewPager.adapter = plantViewPagerAdapter
            plantTabLayout.setupWithViewPager(plantTabLayoutViewPager)
            // Loading ends only after both pagers are attached.
            setLoadingState(false)
        }, 150)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here ends every subscription held in the composite once the activity is gone.
        disposables.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageToShowPlantActivity(event: MessageEvent) {
        showSnackbar(event.message, event.colorRes, event.duration, R.id.plantTabLayout)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenInternalModel(event: OpenModelEvent) {
        val intent = Intent(applicationContext, ShowPestActivity::class.java)
        // Only the numeric id is passed on under "data"; the model class carried in the event is
        // not read here.
        intent.putExtra("data", event.id)
        startActivity(intent)
    }

    object WebViewBinder {

        @JvmStatic
        fun bindHtml(html: String?, webView: WebView, goneView: View?, context: Context) {
            webView.visibility = View.GONE
            webView.isVerticalScrollBarEnabled = false
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.visibility = View.VISIBLE
            val settings = webView.settings
            settings.defaultTextEncodingName = "utf-8"
            settings.builtInZoomControls = false
            // JavaScript stays off, so the bound HTML is rendered as static text and images.
            webView.settings.javaScriptEnabled = false
            // The long-click handler returns true and long clicks are disabled, so holding on the
            // text opens no selection or context menu.
            webView.setOnLongClickListener(View.OnLongClickListener { true })

            webView.isLongClickable = false
            webView.webViewClient = object : WebViewClient() {

                // Returns true for every URL, so the WebView never navigates away from the bound
                // HTML itself; an empty URL is simply swallowed.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (!url.isNullOrEmpty()) {
                        // Internal links open the matching model screen, anything else goes to an external viewer.
                        if (url.contains("dorteza/app/open/")) {
                            // Take an in-app link whose path ends in /pest with query id=12. The
                            // last path segment is "pest" and the id is 12, giving
                            // OpenModelEvent(Pest::class, 12). Other model names and a missing id
                            // are ignored, and a non-numeric id makes toInt throw.
                            val parse = Uri.parse(url)
                            val split = parse.path!!.split("/")
                            val modelName = split[split.size - 1]
                            val id = parse.getQueryParameter("id")
                            if (id != null) {
                                if (modelName == "pest") {
                                    EventBus.getDefault().post(OpenModelEvent(Pest::class, id.toInt()))
                                }
                            }
                        } else {
                            try {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            } catch (e: ActivityNotFoundException) {
                                // no installed app opens this link, so it is dropped
                            }
                        }
                    }
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    try {
                        // Once the page has rendered, the placeholder view is hidden and the
                        // WebView is shown; any exception here, such as a null view, is ignored.
                        goneView?.visibility = View.GONE
                        view!!.visibility = View.VISIBLE
                    }catch (e :Exception){}
                }

            }

            // Cached content is used whenever it is present, with the network only as a fallback.
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

            webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            // The asset base URL lets the relative font path load fonts/fa_primary_regular.ttf
            // from the app's assets. The wrapper sets right-to-left direction and UTF-8, and
            // scales images to the page width with rounded corners. It also fixes tables to the
            // full width. A null html is concatenated as the text null.
            webView.loadDataWithBaseURL("file:///android_asset/" ,
                    "<!doctype html>" +
                            "<html dir=\"rtl\" lang=\"fa\">" +
                            "<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,\">" +
                            "<style>" +
                            "@font-face {font-family: 'iranyekan'; src: url('fonts/fa_primary_regular.ttf');}" +
                            "img{max-width:100%!important;height:auto!important;object-fit: contain;}" +
                            "*{font-family: 'iranyekan' !important; direction:'rtl'; line-height: 150%;}" +
                            "table{width:100%!important;table-layout:fixed}" +
                            " img{border-radius:8px!important}" +
                            "</style>" +
                            "</head>" +
                            "<body dir=\"rtl\">" +
                            html +
                            "</body>" +
                            "</html>", "text/html", "utf-8", null)
        }
    }
}
