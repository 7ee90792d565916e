/*
 * Binds a list of forum comments to recycler rows showing author, age, body, counts and like
 * state, and forwards like, reply, more and see-replies taps to an optional listener with the
 * row's current adapter position. A caller that starts a like request calls updateLikeState to
 * show the spinner, then again to clear it, each time redrawing only that row through a fresh
 * bind.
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

public class CommentAdapter(public val imageLoader: ImageLoader, public val context: Context?) : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {
    /**
     * Assigning or changing this list does not notify the adapter; the caller must call a notify
     * method afterwards.
     */
    public var comments : ArrayList<ForumComment> = ArrayList()
    public var listener: CommentActionListener? = null

    override public fun getItemCount() :Int
    = comments.size

    /**
     * Every view property is set in both branches because holders are recycled and would otherwise
     * keep the previous comment's state.
     */
    override public fun onBindViewHolder(holder: CommentViewHolder, position: Int): Unit =
        comments[position].let { comment ->
            holder.userName.text = comment.user.name
            holder.date.text = comment.createdAtAgo
            holder.body.text = comment.body
            holder.replyCount.text = comment.replyCount.toString()
            holder.likeCount.text = comment.likeCount.toString()
            // Reset when the user has no avatar URL.
            comment.user.avatarUrl?.let { imageLoader.loadUrl(holder.avatar, it) } ?: imageLoader.loadResId(holder.avatar, R.drawable.avatar)

            if (comment.isLiked) holder.likeButton.setImageResource(R.drawable.ic_full_heart)
            else holder.likeButton.setImageResource(R.drawable.ic_empty_heart)

            // The heart is made INVISIBLE rather than GONE so it keeps its space and the row does
            // not shift while the spinner shows.
            if (comment.isLikeLoading) {
                holder.likeProgressBar.visibility = View.VISIBLE
                holder.likeButton.visibility = View.INVISIBLE
            } else {
                holder.likeProgressBar.visibility = View.GONE
                holder.likeButton.visibility = View.VISIBLE
            }

            // The position is read when tapped, not at bind time, so it follows moves since the
            // bind; with no listener set, taps do nothing.
            holder.likeButton.setDebouncedClickListener { listener ?.onLikeClick(comment, holder.adapterPosition) }

            holder.replyButton.setDebouncedClickListener { listener ?. onReplyClick(comment, holder.adapterPosition) }

            holder.moreButton.setDebouncedClickListener { listener ?. onMoreClick(comment, holder.adapterPosition) }

            // The link appears only for a non-empty reply list, with its label built around the
            // list size, such as 3 for three replies.
            comment.replies?.let {
                if(it.isNotEmpty()) {
                    holder.seeRepliesText.setDebouncedClickListener {
                        listener ?. onSeeRepliesClick(comment, holder.adapterPosition)
                    }
                    holder.seeRepliesText.text = "مشاهده " + it.size.toString() + " پاسخ "
                    holder.seeRepliesText.visibility = View.VISIBLE
                }
                else holder.seeRepliesText.visibility = View.GONE
            } ?: run { holder.seeRepliesText.visibility = View.GONE }

            // A tap anywhere on the row also reports onSeeRepliesClick, even when the comment has
            // no replies.
            holder.itemView.setDebouncedClickListener { listener?.onSeeRepliesClick(comment, holder.adapterPosition) }
        }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) :CommentViewHolder =
        CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.forum_comment_recycler_view_item,parent,false))

    /**
     * Throws if position is outside comments; notifyItemChanged reruns onBindViewHolder for that
     * row alone, which swaps heart and spinner.
     */
    public fun updateLikeState(position: Int, isLoading: Boolean) {
        comments[position].isLikeLoading = isLoading
        notifyItemChanged(position)
    }

    public inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        public val avatar: BaseImageView = itemView.findViewById(R.id.user_avatar)
        public val userName: TextView = itemView.findViewById(R.id.user_name)
        public val date: TextView = itemView.findViewById(R.id.date)
        public val body: TextView = itemView.findViewById(R.id.body)
        public val replyCount:TextView = itemView.findViewById(R.id.comment_count)
        public val likeCount:TextView = itemView.findViewById(R.id.like_count)
        public val likeProgressBar: ProgressBar = itemView.findViewById(R.id.likeProgressBar)
        public val likeButton:ImageView = itemView.findViewById(R.id.like)
        public val replyButton:ImageView = itemView.findViewById(R.id.reply)
        public val moreButton:ImageView = itemView.findViewById(R.id.more)
        public val seeRepliesText: TextView = itemView.findViewById(R.id.seeRepliesTv)
    }

    /**
     * pos is the holder's adapter position at tap time.
     */
    public interface CommentActionListener {
        public fun onLikeClick(comment: ForumComment, pos: Int)
        public fun onReplyClick(comment: ForumComment, pos: Int)
        public fun onMoreClick(comment: ForumComment, pos: Int)
        public fun onSeeRepliesClick(comment: ForumComment, pos: Int)
    }
}
