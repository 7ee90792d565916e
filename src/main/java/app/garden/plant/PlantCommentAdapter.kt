/*
 * Shows plant comments in a RecyclerView: onCreateViewHolder inflates one row layout and caches
 * its views in a CommentViewHolder, then onBindViewHolder fills those views from the comment at
 * that position. Every row uses the same view type, and both the row count and the row content
 * come from the comments list.
 */
package app.garden.plant

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.image.ImageLoader
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.PlantComment

import java.util.ArrayList

class PlantCommentAdapter(
    private val imageLoader: ImageLoader,
    context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read this list; assigning or changing it sends no
     * change notification from this class.
     */
    var comments: ArrayList<PlantComment> = arrayListOf()

    override fun getItemCount(): Int = comments.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns CommentViewHolder instances.
        val commentHolder = holder as CommentViewHolder
        with(comments[position]) {
            val userAvatar = user.avatarUrl

            // The avatar is loaded only when the URL is non-null; otherwise the image view is left
            // as it was.
            userAvatar?.let {
                imageLoader.loadUrl(commentHolder.avatar, it)
            }

            commentHolder.userName.text = user.name
            commentHolder.date.text = createdAtAgo
            commentHolder.commentBody.text = body
            commentHolder.ratingBar.rating = rating
            // The label is read back from the bar rather than the raw rating, so it shows the
            // value after the bar's step-size rounding.
            commentHolder.ratingData.text = commentHolder.ratingBar.rating.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.plant_comment_recycler_view_item, parent, false)

        return CommentViewHolder(itemView)
    }

    /**
     * Each view is looked up once, when the holder is created, so binding needs no findViewById
     * calls.
     */
    inner class CommentViewHolder(commentView: View) : RecyclerView.ViewHolder(commentView) {
        val avatar: BaseImageView = commentView.findViewById(R.id.user_avatar)
        val userName: TextView = commentView.findViewById(R.id.user_name)
        val date: TextView = commentView.findViewById(R.id.date)
        val ratingBar: RatingBar = commentView.findViewById(R.id.commentRating)
        val commentBody: TextView = commentView.findViewById(R.id.commentBody)
        val ratingData: TextView = commentView.findViewById(R.id.ratingData)
    }
}
