/*
 * Shows a list of ImageContainer bitmaps in a RecyclerView, with one inflated item per entry. Each
 * row gets a click listener built from the adapter and that row's item.
 */
package app.forum.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorteza.R

class ImageListAdapter(
    private val images: List<ImageContainer>,
    val listener: ImageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    override fun getItemCount(): Int = images.size

    /**
     * The cast holds because onCreateViewHolder only makes ImageViewHolder. Each bind sets
     * scaleType in both branches because recycled holders keep the last value set, and only the
     * entry keyed "addImageButton" is centered without cropping.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ImageViewHolder
        val item = images[position]

        holder.imageView.setImageBitmap(item.image)


        // The "add image" placeholder gets its CENTER scale back
        if (item.key != "addImageButton") {
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            holder.imageView.scaleType = ImageView.ScaleType.CENTER
        }

        holder.itemView.setOnClickListener(app.forum.ui.ImageRowClickListener(this, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ImageViewHolder(
            inflater.inflate(
                R.layout.pic_image_recycler_view_item,
                parent,
                false
            )
        )
    }

    /**
     * Callers implement this to receive the tapped container.
     */
    interface ImageClickListener {
        fun onImageClick(container: ImageContainer)
    }

}
