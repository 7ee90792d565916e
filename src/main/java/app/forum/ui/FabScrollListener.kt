/*
 * Hides the activity's add-comment button while the list scrolls down, and shows it again on
 * upward scrolls or when the list is at its top.
 */
package app.forum.ui

import androidx.recyclerview.widget.RecyclerView
import com.dorteza.R
import com.dorteza.feature.forum.show.ShowForumQuestionActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabScrollListener(
    private val activity: ShowForumQuestionActivity
) : RecyclerView.OnScrollListener() {
    /**
     * A scroll must move more than 10 pixels either way to toggle the button, so a dy of 5 changes
     * nothing. The top check runs last, so it overrides a hide made earlier in the same call.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 10 && activity.findViewById<FloatingActionButton>(R.id.addCommentButton).isShown)
            activity.findViewById<FloatingActionButton>(R.id.addCommentButton).hide()
        if (dy < -10 && !activity.findViewById<FloatingActionButton>(R.id.addCommentButton).isShown)
            activity.findViewById<FloatingActionButton>(R.id.addCommentButton).show()

        // Always show if at top
        if (!recyclerView.canScrollVertically(-1)) {
            activity.findViewById<FloatingActionButton>(R.id.addCommentButton).show()
        }

    }
}
