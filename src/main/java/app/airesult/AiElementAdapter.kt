/*
 * Fills RecyclerView rows from a list of AI result elements. Each row shows the prediction as a
 * rounded percentage colored by band, the element's two names and its description, and up to three
 * media images loaded through ImageLoader. A tap on a row passes that row's element to the
 * ElementClickListener given to the constructor.
 */
package app.airesult

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.AiElementResponse
import kotlin.math.roundToInt

class AiElementAdapter(

    val context: Context,
    val elements: List<AiElementResponse>,
    val onItemClickListener: ElementClickListener,
    val imageLoader: ImageLoader

) : RecyclerView.Adapter<AiElementAdapter.ElementViewHolder>() {


    /**
     * Receives the element bound to the row that was tapped.
     */
    interface ElementClickListener {
        fun onElementClick(item: AiElementResponse)
    }



    override fun getItemCount(): Int {

        return elements.size

    }

    override fun onBindViewHolder(holder: ElementViewHolder, position: Int) {

        val currentItem = elements[position]

        // The prediction arrives as a string holding a fraction between 0 and 1
        val predictionScore = currentItem.prediction.toFloat() * 100

        // For example, "0.873" gives 87.3, which rounds to 87 and falls in the green band.
        val roundPredictionScore = predictionScore.roundToInt()

        // The bands are 5–30 red, 31–59 warning and 60–101 green. A score below 5 or at 102 and
        // above sets no color, so the view keeps its current one.
        if (roundPredictionScore >= 5 && roundPredictionScore < 31)
            holder.predictionView.setTextColor(context.resources.getColor(R.color.ai_red))
        if (roundPredictionScore >= 31 && roundPredictionScore < 60)
            holder.predictionView.setTextColor(context.resources.getColor(R.color.ai_warning))
        if (roundPredictionScore >= 60 && roundPredictionScore < 102)
            holder.predictionView.setTextColor(context.resources.getColor(R.color.ai_green))

        // A score of 87 is shown as "87 % ".
        holder.predictionView.text = "$roundPredictionScore % "
        holder.enNameView.text = currentItem.name
        holder.faNameView.text = currentItem.data.faName
        holder.descriptionView.text = currentItem.data.description


        // A reused row first hides the slots of its previous element.
        holder.image1View.visibility = View.GONE
        holder.image2View.visibility = View.GONE
        holder.image3View.visibility = View.GONE
        // Only the first three media items are shown
        for ((index, media) in currentItem.data.media.withIndex()) {

            // The index picks the slot. Items after the third match no slot and are skipped.
            if (index == 0) {
                imageLoader.loadUrl(holder.image1View, media.url)
                holder.image1View.visibility = View.VISIBLE
            }

            if (index == 1) {
                imageLoader.loadUrl(holder.image2View, media.url)
                holder.image2View.visibility = View.VISIBLE
            }

            if (index == 2) {
                imageLoader.loadUrl(holder.image3View, media.url)
                holder.image3View.visibility = View.VISIBLE
            }

        }


        // The listener is set again on every bind, so a reused row reports its current element and
        // not the one it showed before.
        holder.itemView.setOnClickListener {
            onItemClickListener.onElementClick(currentItem)
        }

    }

    /**
     * The row is inflated without attaching it to the parent, because RecyclerView attaches it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int):ElementViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.ai_response_item, parent, false)

        return ElementViewHolder(itemView)

    }

    /**
     * The row's views are looked up once, when the holder is created, and reused on every bind.
     */
    inner class ElementViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val faNameView: TextView = view.findViewById(R.id.faNameTv)
        val enNameView: TextView = view.findViewById(R.id.enNameTv)
        val descriptionView: TextView = view.findViewById(R.id.desTv)
        val predictionView: TextView = view.findViewById(R.id.predictionTv)

        /**
         * Three image slots, matching the three media items a row can show.
         */
        val image1View: BaseImageView = view.findViewById(R.id.img1)
        val image2View: BaseImageView = view.findViewById(R.id.img2)
        val image3View: BaseImageView = view.findViewById(R.id.img3)


    }


}
