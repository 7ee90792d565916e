/*
 * Keeps the plants in one private list that allItems exposes read-only. add appends a page,
 * setFilter replaces the list and clear empties it. Each bound row shows the names, loads the
 * first media URL into its image, and passes the plant to a fresh ClickAction built with this
 * adapter and 1.
 */
package plants

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.airesult.ClickAction
import app.image.ImageLoader
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.Plant
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The plant grid of the plants tab, the garden list and the favourites (item
 * `plant_recycler_view_item_gride`). A tap goes to [listener] through [ClickAction].
 */
class PlantAdapter(val imageLoader: ImageLoader) :
    RecyclerView.Adapter<PlantAdapter.PlantViewHolder>() {

    var listener: Listener? = null
    val isLoading = AtomicBoolean(false)
    private val items = ArrayList<Plant>()
    /**
     * Returns the live list itself, not a copy, so it reflects later add, setFilter and clear
     * calls.
     */
    val allItems: List<Plant> get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlantViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.plant_recycler_view_item_gride, parent, false)
        return PlantViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PlantViewHolder, position: Int) {
        val item = items[position]
        // A plant with no media skips loadUrl.
        item.media.firstOrNull()?.let { imageLoader.loadUrl(holder.image, it.url) }
        holder.faName.text = item.faName
        holder.enName.text = item.enName
        holder.itemView.setOnClickListener(ClickAction(this, item, 1))
    }

    /** Appends a page, skipping plants already listed. */
    fun add(plants: ArrayList<Plant>) {
        val start = items.size
        // The predicate reads items while it grows, so duplicates inside the page are dropped too:
        // with ids [1, 2] listed and a page of [2, 3, 3], only one 3 is appended.
        plants.filterNotTo(items) { plant -> items.any { it.id == plant.id } }
        // The range covers only what was appended (start 2, count 1 in that example); an empty or
        // all-duplicate page notifies a count of 0.
        notifyItemRangeInserted(start, items.size - start)
    }

    /** Replaces the whole list. */
    fun setFilter(plants: List<Plant>) {
        items.clear()
        items.addAll(plants)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    class PlantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: BaseImageView = view.findViewById(R.id.image_view_plant)
        val faName: TextView = view.findViewById(R.id.fa_name)
        val enName: TextView = view.findViewById(R.id.en_name)
    }

    interface Listener {
        fun onPlantClick(plant: Plant)
    }
}
