package handlers

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dorteza.R
import com.dorteza.data.model.Pest
import com.dorteza.feature.pests.PestsFragment

/**
 * Shows a search's pests in place of the grid, or the "nothing found" text when there are none.
 */
class PestListUpdatedObserver(val fragment: PestsFragment, val kind: Int) : Observer<List<Pest>?> {

    override fun onChanged(value: List<Pest>?) {
        if (value.isNullOrEmpty()) {
            fragment.requireView().findViewById<TextView>(R.id.emptyPestSearchTxt).visibility = View.VISIBLE
        } else {
            fragment.pestsAdapter.setPests(value, true)
        }
    }
}
