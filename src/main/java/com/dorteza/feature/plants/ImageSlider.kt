package com.dorteza.feature.plants

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import coil.imageLoader
import coil.request.ImageRequest
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView

/** One slide: its image and what a tap on it does. */
class ImageModel(val url: String, val clickAction: (ImageModel) -> Unit)

fun imageSlider(context: Context) = ImageSliderBuilder(context)

/**
 * Builds the plant screen's top slider: one [holder] layout per image, filled by [loader], a tab
 * indicator, and a page change every [interval] ms while the pager is on screen.
 */
class ImageSliderBuilder(private val context: Context) {
    private var images: List<ImageModel> = emptyList()
    private var interval = 0L
    private var infinite = false
    private var indicator: TabLayout? = null
    private var holder = 0
    private var loader: (View, String, View) -> Unit = { _, _, _ -> }

    fun adapter(images: List<ImageModel>?) = apply { this.images = images.orEmpty() }
    fun interval(ms: Long) = apply { interval = ms }
    fun infinite(infinite: Boolean) = apply { this.infinite = infinite }
    fun indicator(view: View) = apply { indicator = view as? TabLayout }
    fun holder(@LayoutRes layout: Int) = apply { holder = layout }
    fun loader(loader: (View, String, View) -> Unit) = apply { this.loader = loader }

    fun register(): PagerAdapter = object : PagerAdapter() {
        private var pager: ViewPager? = null

        override fun getCount() = images.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (pager == null && container is ViewPager) start(container)
            val image = images[position]
            val view = LayoutInflater.from(context).inflate(holder, container, false)
            loader(view, image.url, view)
            view.setOnClickListener { image.clickAction(image) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        private fun start(viewPager: ViewPager) {
            pager = viewPager
            indicator?.setupWithViewPager(viewPager, true)
            if (interval <= 0) return
            val next = object : Runnable {
                override fun run() {
                    if (!viewPager.isAttachedToWindow || count < 2) return
                    val last = viewPager.currentItem == count - 1
                    if (last && !infinite) viewPager.setCurrentItem(0, false) else viewPager.currentItem = (viewPager.currentItem + 1) % count
                    viewPager.postDelayed(this, interval)
                }
            }
            viewPager.postDelayed(next, interval)
        }
    }
}

object ImageUtils {
    /** Loads [url] into [target] (rounded like [shape]) and hides [progress] once it is there. */
    fun loadImage(context: Context, url: String, shape: RoundedImageView, target: ImageView, progress: View?) {
        (target as? RoundedImageView)?.cornerRadius = shape.cornerRadius
        val request = ImageRequest.Builder(context).data(url).target(target)
            .listener(onSuccess = { _, _ -> progress?.visibility = View.GONE }, onError = { _, _ -> progress?.visibility = View.GONE })
            .build()
        context.imageLoader.enqueue(request)
    }
}
