/*
 * Supplies ViewPager pages from the square item layout, one per Media item, each showing the image
 * loaded from its url. Taps report the whole list and the tapped index. Each page view is added to
 * the pager and returned as its own key. isViewFromObject compares that key by identity, and
 * destroyItem removes the view.
 */
package app.media.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import app.image.ImageLoader
import app.pager.ViewPagerAdapter
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.Media

class SquareImageSliderAdapter(val imageLoader: ImageLoader) : ViewPagerAdapter() {

    var images = ArrayList<Media>()
    var listener: SquareImageClickListener? = null

    interface SquareImageClickListener {
        fun onImageClick(images: ArrayList<Media>, position: Int)
    }

    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val image = inflater.inflate(R.layout.image_square_slider_item, null)
        val imageView = image.findViewById<BaseImageView>(R.id.iv_images)
        imageLoader.loadUriWithHierarchy(imageView, images[position].url, null)
        imageView.setOnClickListener(ChildClickListener(position))
        (container as ViewPager).addView(image, 0)
        return image
    }



    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    private inner class ChildClickListener(private val position: Int): View.OnClickListener {
        override fun onClick(view: View?) {
            listener?.onImageClick(images, position)
        }

    }
}
