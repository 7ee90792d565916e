/*
 * Keeps an in-memory pest list and binds each pest to a grid item showing its first media image
 * and its faName and enName texts. setPests merges into or replaces the list, and clearPests
 * empties it. Both redraw the whole list. Item clicks are forwarded to the optional listener.
 */
package app.pests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.Pest

class PestAdapter(val imageLoader: ImageLoader) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var pests = ArrayList<Pest>()
    var listener: PestClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.plant_recycler_view_item_gride,
            parent,
            false
        )
        return PestViewHolder(view)
    }

    override fun getItemCount() = pests.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PestViewHolder
        val item = pests[position]
        // Each pest needs at least one media entry; an empty media list throws here.
        imageLoader.loadUrl(viewHolder.image, item.media[0].url)
        viewHolder.faName.text = item.faName
        viewHolder.enName.text = item.enName
        // The listener is read at click time, so one set after binding still gets clicks; with
        // none set the click is ignored.
        viewHolder.itemView.setOnClickListener { listener?.onPestClick(item) }
    }

    inner class PestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: BaseImageView = itemView.findViewById(R.id.image_view_plant)
        val faName: TextView = itemView.findViewById(R.id.fa_name)
        val enName: TextView = itemView.findViewById(R.id.en_name)
    }

    fun setPests(items: List<Pest>, refresh: Boolean) {
        if (refresh) pests.clear()
        for (pest in items) {
            // Duplicates are skipped by equality: current [A, B] plus items [B, C] with refresh
            // false gives [A, B, C]. Each item scans the whole list.
            if (!pests.contains(pest)) pests.add(pest)
        }
        // Rebinds every item rather than only the ones that changed.
        notifyDataSetChanged()
    }

    fun clearPests() {
        pests.clear()
        notifyDataSetChanged()
    }

    interface PestClickListener {
        fun onPestClick(pest: Pest)
    }
}
