/*
 * Shows either favorite plants or favorite pests in a two-column grid, chosen by the "object"
 * string argument read in onCreate. onViewCreated attaches the matching injected adapter and
 * observes the matching FavoriteViewModel list. onStart then asks the view model to reload, and
 * the result reaches the grid through that observer. Tapping an item opens its detail activity
 * with the item as the "data" extra.
 */
package favorite

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.media.picker.BaseFragment
import app.pests.PestAdapter
import plants.PlantAdapter
import com.dorteza.R
import com.dorteza.data.model.Pest
import com.dorteza.data.model.Plant
import com.dorteza.feature.pests.ShowPestActivity
import com.dorteza.feature.plants.ShowPlantActivity
import kotlinx.android.synthetic.main.fragment_favorite.*
import org.koin.android.ext.android.inject

class FavoriteFragment : BaseFragment(),
    PlantAdapter.Listener,
    PestAdapter.PestClickListener{

    /**
     * Only "plant" or "pest" select content; null or any other value leaves the grid with no
     * adapter and nothing loaded.
     */
    private var type : String?=null
    private val plantAdapter : PlantAdapter by inject()
    val pestAdapter : PestAdapter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString("object")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    private val favoriteViewModel: FavoriteViewModel by inject()

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning from a detail screen queries the favorites again
        // and picks up changes.
        if(type=="plant"){
            favoriteViewModel.getPlantFavorite()
        }

        if(type=="pest"){
            favoriteViewModel.getPestFavorite()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This runs before onStart, so the observer is in place before the first load is requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (type=="plant"){
            recyclerView.layoutManager=GridLayoutManager(context,2)
            plantAdapter.listener = this
            recyclerView.adapter = plantAdapter
            // Observing with viewLifecycleOwner ties the observer to this view, so a recreated
            // view does not keep observers from the old one.
            favoriteViewModel.plantList.observe(viewLifecycleOwner,
                Observer {
                    plantAdapter.setFilter(it)
                })
        }

        if (type=="pest"){
            recyclerView.layoutManager=GridLayoutManager(context,2)
            pestAdapter.listener = this
            recyclerView.adapter = pestAdapter
            favoriteViewModel.pestList.observe(viewLifecycleOwner,
                Observer {
                    pestAdapter.setPests(it, true)
                })
        }
    }

    override fun onPlantClick(data: Plant) {
        val intent = Intent(requireContext(), ShowPlantActivity::class.java)
        // Passing a Plant object as an extra means it must be Parcelable or Serializable; the
        // detail screen gets it under the key "data".
        intent.putExtra("data",data)
        startActivity(intent)
    }

    override fun onPestClick(data: Pest) {
        val intent = Intent(requireContext(), ShowPestActivity::class.java)
        intent.putExtra("data",data)
        startActivity(intent)
    }
}
