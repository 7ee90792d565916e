/*
 * Full-size zoomable image screen: onCreate reads the "url" argument, and onViewCreated loads that
 * address with Coil into the layout's PhotoView.
 */
package app.media.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorteza.R
import coil.imageLoader
import coil.request.ImageRequest
import com.github.chrisbanes.photoview.PhotoView

class ZoomImageFragment : BaseFragment() {

    var imageUrl: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The argument key must be "url"; without it imageUrl stays null.
        arguments?.let { imageUrl = it.getString("url") }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zoom_image, group, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Requires the view to exist, so this runs only after the view is created.
        val imageView: ImageView = requireView().findViewById<PhotoView>(R.id.imageViewZoom)


        // Throws NullPointerException when no url argument was given.
        var imagePath = imageUrl!!
        
        // Addresses on the local loopback prefix are rewritten to the media host; all others load
        // unchanged.
        if(imagePath.startsWith("http://127.0.0.1:8000")) {
            imagePath = imagePath.replace("http://127.0.0.1:8000", "https://media.example")
        }
        


        val imageLoader = imageView.context.imageLoader
        val builder = ImageRequest.Builder(imageView.context)
        builder.data(imagePath)
        builder.target(imageView)
        // Enqueued asynchronously; the loader sets the image on the target view when done.
        imageLoader.enqueue(builder.build())
    }
}
