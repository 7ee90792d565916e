/*
 * Shows the plants in the user's garden as a two-column grid and opens a settings screen for a
 * tapped plant. Every onResume loads the stored garden rows, turns them into plant ids, fetches
 * those plants and hands the result to a PlantListObserver bound to the injected GardenViewModel.
 * The fragment observes the view model's plants LiveData and replaces the adapter's contents on
 * each emission. Errors go through showError, which sends authentication failures to AuthActivity
 * and shows a toast for simple ones.
 */
package com.dorteza.feature.garden

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorteza.R
import com.dorteza.data.model.Plant
import com.dorteza.feature.auth.AuthActivity
import com.dorteza.feature.main.MainActivity
import app.media.picker.AppException
import app.media.picker.BaseFragment
import app.media.picker.showStatusToast
import app.garden.reminder.GardenViewModel
import app.garden.reminder.PlantListObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import plants.PlantAdapter

class GardenListFragment : BaseFragment(), PlantAdapter.Listener {
    companion object{
        const val defaultCount = 0
    }
    private val gardenViewModel: GardenViewModel by inject()
    private val gardenAdapter: PlantAdapter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_garden, container, false)
    }


    /**
     * Reloading on every resume means changes made on the settings screen show up on return.
     */
    override fun onResume() {
        super.onResume()
        loadGardenPlants()
    }

    private fun loadGardenPlants() {
        val viewModel = gardenViewModel
        // The stored garden rows give the plant ids, whose stored plants are fetched on the io
        // scheduler and delivered on the main thread. The subscription is held in the view
        // model's disposables.
        viewModel.repository.getGardenPlants()
            .flatMap { gardenPlants -> viewModel.repository.getPlantsByIds(gardenPlants.map { it.plantId }) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PlantListObserver(viewModel, viewModel.disposables))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val manager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        gardenAdapter.listener = this
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = gardenAdapter
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // Clearing and then adding replaces the whole grid with a copy of each emitted list.
        gardenViewModel.plants.observe(viewLifecycleOwner) { plants ->
            gardenAdapter.clear()
            gardenAdapter.add(ArrayList(plants))
        }
        (activity as MainActivity?)?.updateInternetButton()
    }

    override fun onPlantClick(plant: Plant) {
        val intent = Intent(requireContext(), PlantGardenSettingActivity::class.java)
        // The tapped plant is passed to PlantGardenSettingActivity under the "data" extra.
        intent.putExtra("data", plant)
        startActivity(intent)
    }

    override fun showError(baseException: AppException) {
        // Nothing happens when the fragment has no context. The text shown is errorMessage when
        // present, otherwise the userFriendlyMessage string resource. Error types other than AUTH
        // and SIMPLE are ignored.
        this.context?.let {
            when (baseException.type) {
                AppException.ErrorType.AUTH -> {
                    val intent = Intent(it, AuthActivity::class.java)
                    // The auth screen starts in a new task that replaces the current one, and the
                    // toast goes through the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    it.startActivity(intent)
                    this.context?.applicationContext?.showStatusToast(
                        baseException.errorMessage ?: it.getString(baseException.userFriendlyMessage),
                        "error"
                    )
                }
                AppException.ErrorType.SIMPLE    -> {
                    this.context?.applicationContext?.showStatusToast(
                        baseException.errorMessage ?: it.getString(baseException.userFriendlyMessage),
                        "error"
                    )
                }
                else                             -> {
                }
            }
        }

    }

}
