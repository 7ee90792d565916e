package app.forum

import com.dorteza.data.model.ForumCategory
import app.media.picker.SingleObserverBase

class CategoriesCallback (private val viewModel: ForumViewModel, context: zb.a_2) :
    SingleObserverBase(context) {

    /**
     * Publishes the fetched categories, which ForumFragmentObserver mode 0 renders.
     */
    override fun onSuccess(t: Any) = viewModel.run {
        val items = t as List<ForumCategory>
        categories.value = items
    }

}
