/*
 * Renders forum questions as cards with an optional image, avatar, author, date, title, body,
 * counts, a coloured category chip, an optional plant chip and a like heart. Rows come from
 * questions: addQuestions fills it with duplicates skipped, and clear empties it. Like callbacks
 * edit the list in place, then call updateLikeState to rebind one row. Taps on the heart and on
 * the row go through debounced listeners to QuestionClickListener. isLikeLoading swaps the heart
 * for a small progress bar while a request is pending.
 */
package app.forum

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.data.model.ForumQuestion
import app.media.picker.dpToPx
import app.media.picker.setDebouncedClickListener
import app.media.picker.spToPx
import coil.util.CoilUtils
import drawable.TextDrawable

class QuestionAdapter constructor(private val imageLoader: ImageLoader, private val context:Context) :
    RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    var listener: QuestionClickListener? = null

    var questions = arrayListOf<ForumQuestion>()
    /**
     * Read once at construction; a question's category id indexes this array to choose its chip
     * colour.
     */
    private val categoryColors = context.resources.getIntArray(R.array.forumCategoryColor)

    override fun getItemCount(): Int {
        return questions.size
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val item = questions[position]

        // Only the first media entry is shown; the else branch hides the view so recycled rows
        // lose old images.
        if (item.media.isNotEmpty()) {
            imageLoader.loadUrl(holder.questionImage, item.media[0].url)
            holder.questionImage.visibility = View.VISIBLE
        }else{
            // Drops the request bound to the view and clears it
            CoilUtils.clear(holder.questionImage)
            holder.questionImage.visibility = View.GONE
        }

        // A null avatar loads R.drawable.avatar, so a recycled row never keeps the last avatar.
        item.user.avatarUrl?.let {
            imageLoader.loadUrl(holder.userAvatar, it)
        } ?: imageLoader.loadResId(holder.userAvatar, R.drawable.avatar)

        holder.userName.text = item.user.name

        holder.date.text = item.createdAtAgo
        holder.questionText.text = item.body
        holder.title.text = item.title


        // Ids past the array end fall back to grape_dark: with five colours, id 3 takes
        // categoryColors[3] and id 5 takes grape_dark.
        val categoryColor = if (categoryColors.size > item.category.id)
            categoryColors[item.category.id] else
            context.resources.getColor(R.color.grape_dark)

        // A new TextDrawable and Typeface are built on every bind. The chip shows the category's
        // faName with 8 dp side padding, 4 dp vertical padding and 12 sp text.
        val categoryBuilder = TextDrawable.Builder()
        categoryBuilder.shape = 2
        categoryBuilder.typeface = Typeface.createFromAsset(context.assets, "fonts/fa_primary_regular.ttf")
        categoryBuilder.color = categoryColor
        categoryBuilder.paddingLeft = context.dpToPx(8).toFloat()
        categoryBuilder.paddingTop = context.dpToPx(4).toFloat()
        categoryBuilder.paddingRight = context.dpToPx(8).toFloat()
        categoryBuilder.paddingBottom = context.dpToPx(4).toFloat()
        categoryBuilder.spacing = context.dpToPx(4).toFloat()
        categoryBuilder.textSize = context.spToPx(12).toFloat()
        categoryBuilder.text = item.category.faName
        categoryBuilder.cornerRadius = 8f
        val categoryDrawable = TextDrawable(categoryBuilder)

        holder.categoryIcon.setImageDrawable(categoryDrawable)

        holder.comments.text = item.commentCount.toString()
        holder.likes.text = item.likeCount.toString()

        // Both branches set the plant chip's visibility, so a recycled row never keeps the
        // previous item's chip.
        if (item.plant != null) {
            val plantBuilder = TextDrawable.Builder()
            plantBuilder.shape = 2
            plantBuilder.typeface = Typeface.createFromAsset(context.assets, "fonts/fa_primary_regular.ttf")
            plantBuilder.color = context.resources.getColor(R.color.grape_dark)
            plantBuilder.paddingLeft = context.dpToPx(8).toFloat()
            plantBuilder.paddingTop = context.dpToPx(4).toFloat()
            plantBuilder.paddingRight = context.dpToPx(8).toFloat()
            plantBuilder.paddingBottom = context.dpToPx(4).toFloat()
            plantBuilder.spacing = context.dpToPx(4).toFloat()
            plantBuilder.textSize = context.spToPx(12).toFloat()
            plantBuilder.cornerRadius = 8f
            val itemPlant = item.plant
            plantBuilder.text = itemPlant!!.faName
            val plantDrawable = TextDrawable(plantBuilder)

            holder.plantIcon.setImageDrawable(plantDrawable)
            holder.plantIcon.visibility = View.VISIBLE
        } else {
            holder.plantIcon.visibility = View.GONE
        }

        if (item.isLiked) {
            holder.likeButton.setImageResource(R.drawable.ic_full_heart)
        } else {
            holder.likeButton.setImageResource(R.drawable.ic_empty_heart)
        }

        // The progress bar and heart trade places; INVISIBLE keeps the heart's layout space while
        // it is hidden.
        if (item.isLikeLoading) {
            holder.likeProgress.visibility = View.VISIBLE
            holder.likeButton.visibility = View.INVISIBLE
        } else {
            holder.likeProgress.visibility = View.GONE
            holder.likeButton.visibility = View.VISIBLE
        }
        holder.likeButton.setDebouncedClickListener {
            // The position is read when tapped, not when bound, so later insertions or removals do
            // not misdirect the callback; it can be NO_POSITION for a removed row.
            listener?.onLikeClick(item, holder.adapterPosition)
        }

        holder.itemView.setDebouncedClickListener {
            listener?.onQuestionClick(item, holder.adapterPosition)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.forum_question_recycler_view_item, parent, false)
        )
    }

    inner class QuestionViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val questionImage: BaseImageView = view.findViewById(R.id.question_image)
        val userAvatar: BaseImageView = view.findViewById(R.id.user_avatar)
        val userName: TextView = view.findViewById(R.id.user_name)
        val date: TextView = view.findViewById(R.id.date)
        val title: TextView = view.findViewById(R.id.title)
        val questionText: TextView = view.findViewById(R.id.question)
        val categoryIcon: ImageView = view.findViewById(R.id.categoryImageView)
        val plantIcon: ImageView = view.findViewById(R.id.PlantNameImageView)
        val comments: TextView = view.findViewById(R.id.comment_count)
        val likes: TextView = view.findViewById(R.id.like_count)
        val likeProgress: ProgressBar = view.findViewById(R.id.likeProgressBar)
        val likeButton: ImageView = view.findViewById(R.id.like)
    }

    interface QuestionClickListener {
        fun onQuestionClick(item: ForumQuestion, position: Int)
        fun onLikeClick(item: ForumQuestion, position: Int)
    }

    /**
     * With isPaged the list is emptied first; otherwise items are appended. contains relies on
     * ForumQuestion.equals, so an equal item already present or repeated in items is kept once:
     * [a,b] plus [b,c] gives [a,b,c].
     */
    fun addQuestions(items: List<ForumQuestion>, isPaged: Boolean) {

        if (isPaged)   questions.clear()


        for (item in items) {
            if (!questions.contains(item)) {
                questions.add(item)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * ForumFragmentObserver calls this when a true loading state arrives, so old rows disappear
     * before new results come.
     */
    fun clear() {
        questions.clear()
        notifyDataSetChanged()
    }



    /**
     * position must be a valid index into questions; notifyItemChanged rebinds just that row,
     * redrawing heart, counts and progress from the item.
     */
    fun updateLikeState(position: Int, loading: Boolean) {
        questions[position].isLikeLoading = loading
        notifyItemChanged(position)
    }

}
