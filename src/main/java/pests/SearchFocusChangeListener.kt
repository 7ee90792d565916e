package pests

import android.view.View
import androidx.appcompat.widget.SearchView
import com.dorteza.feature.pests.PestsFragment

/**
 * Folds the search bar back to its icon when it loses focus with nothing typed.
 */
class SearchFocusChangeListener(val fragment: PestsFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val searchView = view as? SearchView ?: return
        if (!hasFocus && searchView.query.isEmpty()) searchView.isIconified = true
    }
}
