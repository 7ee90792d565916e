/*
 * Shows a two-column grid of plants with a horizontal category strip, a debounced search box,
 * pull-to-refresh and paged loading, all through an injected PlantsViewModel. The fragment only
 * sends requests to the view model (reset, loadPlants, loadLocalPlants, nextPage, onSearchPlants)
 * and redraws from its LiveData. Plants fill the adapter, loading toggles the spinners and the
 * empty and error views, and pages feed the scroll helper. selectedCategoryId and searchActive are
 * the shared state that decide what a reload or a next-page request fetches. A connectivity change
 * event triggers a full reload.
 */
package com.dorteza.feature.plants

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.picker.BaseFragment
import app.media.picker.InternetChangeEvent
import com.dorteza.R
import com.dorteza.data.model.Plant
import com.dorteza.data.model.PlantCategory
import com.dorteza.feature.main.MainActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_plants.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import pagination.PaginationHelper
import plants.CategoriesAdapter
import plants.PlantAdapter
import plants.PlantsViewModel
import app.callbacks.ViewCallback
import app.media.picker.isNetworkAvailable
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding4.appcompat.queryTextChanges
import java.util.concurrent.TimeUnit

class PlantsFragment : BaseFragment(), PlantAdapter.Listener, CategoriesAdapter.Listener {

    companion object {
        const val INITIAL_INDEX = 0
    }

    private val plantsViewModel: PlantsViewModel by inject()
    private val plantsAdapter: PlantAdapter by inject()
    val categoryAdapter: CategoriesAdapter by inject()
    /**
     * Starts at 0 and changes only in onCategoryClick; every online reload and next-page request
     * uses it.
     */
    private var selectedCategoryId: Int = 0
    private val paginationScrollListener = PaginationHelper()
    /**
     * True while a non-empty query is shown; it blocks paging so search results are not mixed with
     * category pages.
     */
    private var searchActive = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_plants, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Typing "rose" quickly fires one search rather than four, because input must pause for
        // 300 ms first. An empty query only clears searchActive and does not reload, so the last
        // results stay until clearSearch runs.
        searchBar.queryTextChanges()
            .map { it.toString() }
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                searchActive = it.isNotEmpty()
                if (searchActive) {
                    searchThroughAll(it)
                }
            }

        searchBar.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus.not() && searchActive) {
                // Losing focus keeps the current search results.
            }
        }

        val closeButton =
            searchBar.findViewById<View>(androidx.appcompat.R.id.search_close_btn) as ImageView
        closeButton.setOnClickListener {
            clearSearch()
        }

        // The view model is reset before the first reload, so its earlier state does not carry
        // into this view.
        plantsViewModel.reset()
        reloadPlants()

        val plantLayoutManager =
            GridLayoutManager(activity, 2)
        recyclerView.layoutManager = plantLayoutManager
        plantsAdapter.listener = this
        recyclerView.adapter = plantsAdapter

        val categoryLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewPlantCategories.layoutManager = categoryLayoutManager
        categoryAdapter.listener = this
        recyclerViewPlantCategories.adapter = categoryAdapter

        plantsViewModel.plants.observe(viewLifecycleOwner,
            {
                // Each emission is sorted ascending by rank before it reaches the adapter. The
                // empty text appears only when the adapter is empty and loading is not true; a
                // null loading value counts as not loading.
                plantsAdapter.add(ArrayList((it).sortedBy { it.rank }))
                if((plantsAdapter.allItems.size == 0).and((plantsViewModel.loading.value == true).not()))
                    emptyDataTxv.visibility = View.VISIBLE
                else
                    emptyDataTxv.visibility = View.GONE
            })

        plantsViewModel.categories.observe(viewLifecycleOwner, ViewCallback(this, 13))
        plantsViewModel.loading.observe(viewLifecycleOwner, {
            plantsAdapter.isLoading.set(it)
            // When loading ends, the scroll helper's flag is released so the next scroll to the
            // bottom can ask for another page.
            if (paginationScrollListener.isLoading != it && it.not()) {
                paginationScrollListener.isLoading = false
            }
            if (it) {
                emptyDataTxv.visibility = View.GONE
                sync_error_layout.visibility = View.GONE
            } else {
                swipeContainerPlants.isRefreshing = false
            }
        })
        plantsViewModel.errors.observe(viewLifecycleOwner, {
            // The error layout replaces the list only when nothing is shown; with items present,
            // only the indefinite snackbar appears.
            if(plantsAdapter.allItems.size == 0)
                sync_error_layout.visibility = View.VISIBLE
            showSnackbar(it, R.color.red, Snackbar.LENGTH_INDEFINITE)
        })

        plantsViewModel.messages.observe(viewLifecycleOwner, { })

        plantsViewModel.pages.observe(viewLifecycleOwner,{
            paginationScrollListener.currentPage = it
        })

        paginationScrollListener.attach(recyclerView, onLoadMore = {
            if(searchActive.not())
                plantsViewModel.nextPage(selectedCategoryId)
        })

        swipeContainerPlants.setOnRefreshListener {
            reloadPlants()
        }

        (activity as MainActivity?)?.updateInternetButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInternetChangeEvent(event: InternetChangeEvent) {
        reloadPlants()
    }

    override fun onPlantClick(plant: Plant) {
        val intent = Intent(requireActivity(), ShowPlantActivity::class.java)
        // ShowPlantActivity reads this Plant back with getParcelableExtra under the same "data"
        // key.
        intent.putExtra("data", plant)
        startActivity(intent)
    }

    /**
     * Every reload restarts at page 1 with an empty adapter. Online, it loads the selected
     * category and shows the category strip. Offline, it hides the strip and loads local plants,
     * which take no category argument.
     */
    private fun reloadPlants() {
        emptyDataTxv.visibility = View.GONE
        plantsViewModel.page.value = 1
        plantsAdapter.clear()
        (activity as MainActivity?)?.updateInternetButton()
        if (isNetworkAvailable(requireContext())) {
            plantsViewModel.loadPlants(selectedCategoryId)
            recyclerViewPlantCategories.visibility = View.VISIBLE
        } else {
            recyclerViewPlantCategories.visibility = View.GONE
            plantsViewModel.loadLocalPlants()
        }
    }

    override fun onCategoryClick(category: PlantCategory, position: Int) {
        selectedCategoryId = category.id
        // reload = false avoids a second reload, because reloadPlants already runs at the end of
        // this method.
        clearSearch(reload = false)
        plantsAdapter.clear()
        categoryAdapter.selectedIndex = position
        categoryAdapter.notifyDataSetChanged()
        emptySearchTxt.visibility = View.GONE
        reloadPlants()
    }

    private fun searchThroughAll(query: String?) {
        plantsAdapter.clear()
        plantsViewModel.onSearchPlants(query, isNetworkAvailable(requireContext()))
    }

    fun clearSearch(reload: Boolean = true) {
        searchActive = false
        // Clearing the text without submitting still passes through the debounced stream, where
        // the empty query only resets the flag.
        searchBar.setQuery("", false)
        searchBar.isIconified = true
        searchBar.clearFocus()
        emptySearchTxt.visibility = View.GONE
        if (reload) reloadPlants()
    }
}
