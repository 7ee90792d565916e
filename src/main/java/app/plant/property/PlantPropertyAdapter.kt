/*
 * Shows each PlantPropertyItem as one grid cell. The holder looks up the icon, name and value
 * views once per inflated row. onBindViewHolder then fills those views from items at the bound
 * position.
 */
package app.plant.property

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorteza.R

/** The maintenance tab's grid of care properties (item `plant_property_item`). */
class PlantPropertyAdapter(context: Context) : RecyclerView.Adapter<PlantPropertyAdapter.PropertyViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView by itself. Whoever sets it must call a
     * notify method afterwards for the rows to change.
     */
    var items: List<PlantPropertyItem> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PropertyViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.plant_property_item, parent, false)
    )

    override fun onBindViewHolder(holder: PropertyViewHolder, position: Int) {
        val item = items[position]
        // backgroundColor must be a colour value and not a colour resource id, because it goes
        // straight to setBackgroundColor.
        holder.icon.setBackgroundColor(item.backgroundColor)
        // An iconRes of 0 means the item has no icon, and setImageResource is then skipped.
        if (item.iconRes != 0) holder.icon.setImageResource(item.iconRes)
        holder.name.text = item.name
        holder.value.text = item.description
    }

    class PropertyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.propertyIcon)
        val name: TextView = view.findViewById(R.id.propertyName)
        val value: TextView = view.findViewById(R.id.propertyValue)
    }
}
