/*
 * Binds reply comments to recycler rows with author, age, body, like count and like state, and
 * forwards like and more taps to an optional listener. It follows the same bind and loading
 * pattern as the comment list but has no reply, count or see-replies controls; ReplyLikeCallback
 * drives updateLikeState from a finished like request.
 */
package app.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.media.picker.setDebouncedClickListener
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.ForumComment

public class ReplyAdapter(public val imageLoader: ImageLoader, public val context: Context?) : RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder>() {
    /**
     * Reassigning or mutating this list does not notify the adapter, so the caller must do so.
     */
    public var replies : ArrayList<ForumComment> = ArrayList()
    public var listener: ReplyActionListener? = null

    override public fun getItemCount() :Int
    = replies.size

    /**
     * Both branches of each check set the view, so a recycled holder never keeps the previous
     * reply's heart or spinner.
     */
    public override fun onBindViewHolder(holder: ReplyViewHolder, position: Int): Unit =
        replies[position].let { reply ->
            holder.userName.text = reply.user.name
            holder.date.text = reply.createdAtAgo
            holder.body.text = reply.body
            holder.likeCount.text = reply.likeCount.toString()
            // Falls back to the bundled avatar drawable when the user has no avatar URL, replacing
            // any image left from a recycled row.
            reply.user.avatarUrl?.let { imageLoader.loadUrl(holder.avatar, it) } ?: imageLoader.loadResId(holder.avatar, R.drawable.avatar)

            if (reply.isLiked) holder.likeButton.setImageResource(R.drawable.ic_full_heart)
            else holder.likeButton.setImageResource(R.drawable.ic_empty_heart)

            if (reply.isLikeLoading) {
                holder.likeProgressBar.visibility = View.VISIBLE
                holder.likeButton.visibility = View.INVISIBLE
            } else {
                holder.likeProgressBar.visibility = View.GONE
                holder.likeButton.visibility = View.VISIBLE
            }

            // The position is read at tap time, so it follows moves since the bind; it can be
            // NO_POSITION while the row is being removed.
            holder.likeButton.setDebouncedClickListener { listener ?.onLikeClick(reply, holder.adapterPosition) }

            holder.moreButton.setDebouncedClickListener { listener ?.onMoreClick(reply, holder.adapterPosition) }
        }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) :ReplyViewHolder =
        ReplyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.forum_reply_recycler_view_item,parent,false))

    /**
     * Throws if position is outside replies; only that row is rebound.
     */
    public fun updateLikeState(position: Int, isLoading: Boolean) {
        replies[position].isLikeLoading = isLoading
        notifyItemChanged(position)
    }

    public inner class ReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        public val avatar: BaseImageView = itemView.findViewById(R.id.user_avatar)
        public val userName: TextView = itemView.findViewById(R.id.user_name)
        public val date: TextView = itemView.findViewById(R.id.date)
        public val body: TextView = itemView.findViewById(R.id.body)
        public val likeCount: TextView = itemView.findViewById(R.id.like_count)
        public val likeProgressBar: ProgressBar = itemView.findViewById(R.id.likeProgressBar)
        public val likeButton: ImageView = itemView.findViewById(R.id.like)
        public val moreButton: ImageView = itemView.findViewById(R.id.more)
    }

    public interface ReplyActionListener {
        public fun onLikeClick(reply: ForumComment, pos: Int)
        public fun onMoreClick(reply: ForumComment, pos: Int)
    }
}
