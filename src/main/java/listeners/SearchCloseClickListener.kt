package listeners

import android.view.View
import com.dorteza.feature.pests.PestsFragment

/**
 * The pest search bar's close button: clears the search and reloads the pests.
 */
class SearchCloseClickListener(val fragment: PestsFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.resetSearch()
    }
}
