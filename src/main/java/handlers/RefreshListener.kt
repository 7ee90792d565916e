package handlers

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorteza.feature.pests.PestsFragment

/**
 * Pull to refresh on the pest grid: loads the first page again.
 */
class RefreshListener(val fragment: PestsFragment, val kind: Int) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.loadPests()
    }
}
