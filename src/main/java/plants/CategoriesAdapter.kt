/*
 * Binds each category's faName into a plant_category_item row and paints it green when its
 * position equals selectedIndex, white otherwise. A tap hands the category and the row's position
 * to listener. Nothing here changes selectedIndex or calls notify, so whoever changes
 * selectedIndex or categories must notify the adapter to recolour the rows.
 */
package plants

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.dorteza.R
import com.dorteza.data.model.PlantCategory

/**
 * The plants tab's horizontal category strip; the row at [selectedIndex] is highlighted.
 */
class CategoriesAdapter(private val imageLoader: ImageLoader, private val context: Context) :
    RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {

    var listener: Listener? = null
    /**
     * Starts at 0, so the first category is highlighted; a value outside the list highlights no
     * row.
     */
    var selectedIndex = 0
    var categories = arrayListOf<PlantCategory>()

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.plant_category_item, parent, false)
    )

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = categories[position]
        holder.name.text = item.faName
        holder.name.setBackgroundColor(
            ContextCompat.getColor(context, if (position == selectedIndex) R.color.green else R.color.white)
        )
        // The category is captured at bind time, but the position is read at tap time; with no
        // listener the tap does nothing.
        holder.itemView.setOnClickListener { listener?.onCategoryClick(item, holder.adapterPosition) }
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.categoryName)
    }

    interface Listener {
        fun onCategoryClick(category: PlantCategory, position: Int)
    }
}
