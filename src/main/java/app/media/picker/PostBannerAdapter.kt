/*
 * Supplies ViewPager pages, one per Post, each showing the post's title and the image of its first
 * media item. Taps on the image report the tapped Post. Each page view is added to the pager and
 * returned as its own key. isViewFromObject matches that key by identity, and destroyItem removes
 * it.
 */
package app.media.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import app.image.ImageLoader
import app.pager.ViewPagerAdapter
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.Post

class PostBannerAdapter(val imageLoader: ImageLoader) : ViewPagerAdapter() {

    var posts = ArrayList<Post>()
    var listener: PostClickListener? = null

    interface PostClickListener {
        fun onPostClick(post: Post)
    }

    override fun getCount(): Int = posts.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val page = inflater.inflate(R.layout.post_banner_slider_item, null)
        val imageView = page.findViewById<BaseImageView>(R.id.iv_images)
        page.findViewById<TextView>(R.id.post_title).text = posts[position].title
        // Every post needs at least one media item; an empty media list throws
        // IndexOutOfBoundsException here.
        imageLoader.loadUriWithHierarchy(imageView, posts[position].media[0].url, null)
        imageView.setOnClickListener(BannerClickListener(position))
        (container as ViewPager).addView(page, 0)
        return page
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }



    private inner class BannerClickListener(private val position: Int): View.OnClickListener {
        override fun onClick(view: View?) {
            // The post is looked up at tap time, so the lookup reads whatever list posts holds at
            // that moment.
            listener?.onPostClick(posts[position])
        }

    }
}
