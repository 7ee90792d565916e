/*
 * Shows forum categories as a selectable list. Each row shows the category's faName with a checked
 * circle when its position equals selectedPosition, or an empty circle otherwise. A tap reports
 * the category and its current position to listener. The owner replaces categories and calls
 * notifyDataSetChanged itself.
 */
package app.forum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.dorteza.R
import com.dorteza.data.model.ForumCategory

class CategoryAdapter constructor(private val imageLoader: ImageLoader, private val context: Context) :
        RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    var listener: CategoryClickListener? = null
    /**
     * Index in categories whose row gets the check icon; nothing in this adapter changes it, so
     * whoever handles the click must set it and rebind.
     */
    var selectedPosition: Int = 0
    var categories = arrayListOf<ForumCategory>()

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

        val item = categories[position]


        if (selectedPosition == holder.adapterPosition)
            holder.statusIcon.setImageResource(R.drawable.ic_outline_check_circle_24)
        else
            holder.statusIcon.setImageResource(R.drawable.ic_outline_circle_24)

        holder.categoryName.text = item.faName


        // holder.adapterPosition is read when tapped, so it follows moves made after binding; it
        // is RecyclerView.NO_POSITION if the row has been removed.
        holder.itemView.setOnClickListener { listener?.onCategoryClick(item, holder.adapterPosition) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.category_recycler_view_item, parent, false)
        )
    }

    inner class CategoryViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val statusIcon: ImageView = view.findViewById(R.id.statusImageView)
        val categoryName: TextView = view.findViewById(R.id.categoryName)
    }

    interface CategoryClickListener {
        fun onCategoryClick(item: ForumCategory, position: Int)
    }


}
