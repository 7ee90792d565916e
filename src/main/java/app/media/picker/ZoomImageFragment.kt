package app.media.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorteza.R
import com.github.chrisbanes.photoview.PhotoView

class ZoomImageFragment : BaseFragment() {

    var imageUrl: String? = null

    override fun T(bundle: Bundle?) {
        super.T(bundle)
        // The URL comes from the "url" argument; with no arguments it stays null.
        y?.let { imageUrl = it.getString("url") }
    }

    override fun U(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zoom_image, group, false)
    }

    override fun W() {
        super.W()
    }

    override fun f0(view: View, bundle: Bundle?) {
        // Requires Y to exist, so this runs only after the view is created.
        val imageView: ImageView = Y!!.findViewById<PhotoView>(R.id.imageViewZoom)


        // Throws if no "url" argument was supplied.
        var imagePath = imageUrl!!
        
        // Loopback URLs on port 8000 are rewritten to the media host; replace changes every
        // occurrence, not only the prefix.
        if(imagePath.startsWith("http://127.0.0.1:8000")) {
            imagePath = imagePath.replace("http://127.0.0.1:8000", "https://media.example")
        }
        


        val imageLoader = v6.t_2.C(imageView.getContext())
        val builder = d3.i_2.a_2(imageView.getContext())
        builder.c = imagePath
        builder.d(imageView)
        imageLoader.a(builder.a())
    }
}
