/*
 * Lists pests in a two-column grid backed by PestsViewModel and PestAdapter, both injected by
 * Koin. loadPests restarts from page one with an empty adapter, then fetches the first page from
 * the repository when the network is available or the local list otherwise, handing results to the
 * view model on the main thread. The view model's LiveData fields, observed with the view's
 * lifecycle, drive the grid, the loading indicators and the search results. Search typing, the
 * search close button, pull-to-refresh and the end-of-list scroll are wired to handlers that take
 * this fragment, while connectivity events and resetSearch reload through loadPests.
 */
package com.dorteza.feature.pests

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorteza.R
import com.dorteza.data.model.Pest
import com.dorteza.feature.main.MainActivity
import app.media.picker.BaseFragment
import app.media.picker.InternetChangeEvent
import handlers.PestListUpdatedObserver
import handlers.QueryTextMapper
import handlers.RefreshListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import listeners.SearchCloseClickListener
import mappers.PestsLoadedConsumer
import observers.LoadingMoreObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import pagination.PaginationHelper
import app.pests.PestAdapter
import pests.PestPageLoadedConsumer
import app.pests.LocalPestsSubscriber
import pests.PestsEventHandler
import app.pests.PestsObserver
import app.pests.PestsViewModel
import pests.SearchFocusChangeListener
import app.pests.FirstPestPageSubscriber
import app.media.picker.isNetworkAvailable
import com.jakewharton.rxbinding4.appcompat.queryTextChangeEvents
import java.util.concurrent.TimeUnit

class PestsFragment : BaseFragment(), PestAdapter.PestClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pests, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val pestsViewModel: PestsViewModel by inject()
    var searchActive = false
    val pestsAdapter: PestAdapter by inject()
    /**
     * Attached to the grid in onViewCreated with a PestsEventHandler as its callback.
     */
    val endlessScrollListener = PaginationHelper()

    fun loadPests(){
        // Restarting at page 1 and emptying the adapter makes a reload replace the shown list
        // rather than append to it.
        pestsViewModel.pageNumber.value = 1
        pestsAdapter.clearPests()
        (activity as MainActivity?)?.updateInternetButton()
        // Connectivity is checked at call time: online fetches page 1 from the server, offline
        // uses getPests instead.
        if (isNetworkAvailable(requireContext())) {
            pestsViewModel.loading.value = true
            // The !! reads back the 1 set above; the request runs on the io scheduler and its
            // result is handled on the main thread.
            pestsViewModel.repository.getPestPage(pestsViewModel.pageNumber.value!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(PestPageLoadedConsumer(pestsViewModel, 0))
                .subscribe(FirstPestPageSubscriber(pestsViewModel, pestsViewModel.disposables))
        } else{
            pestsViewModel.loading.value = true
            pestsViewModel.repository.getPests()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(PestsLoadedConsumer(pestsViewModel, 11))
                .subscribe(LocalPestsSubscriber(pestsViewModel, pestsViewModel.disposables))
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {


        //  search pest
        val searchViewQueryTextObservable = requireView().findViewById<SearchView>(R.id.searchBar).queryTextChangeEvents()
        // skipInitialValue drops the query the binding emits on subscription, so no search runs
        // when the view is created. debounce waits for 300 ms of quiet: typing a, ab, abc within
        // that window yields one event, for abc. debounce emits on RxJava's computation scheduler,
        // hence the switch back to the main thread before views are touched.
        searchViewQueryTextObservable
            .skipInitialValue()
            .map(QueryTextMapper)
            // An emptied bar is no search: the close button's reset reloads the pests itself.
            .filter { it.queryText.isNotEmpty() }
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PestsObserver(this, 2))

        //check if search bar is focused or not
        requireView().findViewById<SearchView>(R.id.searchBar).setOnQueryTextFocusChangeListener(SearchFocusChangeListener(this))

        // search_close_btn is SearchView's own clear button; setting a click listener on it
        // replaces SearchView's built-in clear handling.
        val closeButton: View = requireView().findViewById<SearchView>(R.id.searchBar).findViewById(androidx.appcompat.R.id.search_close_btn)
        (closeButton as ImageView).setOnClickListener(SearchCloseClickListener(this, 5))



        //  load Screen when fragment starts
        loadPests()



        //  configure recyclerview
        val layoutManager = GridLayoutManager(activity, 2)
        // The first load above posts its results to the main thread, so they arrive after this
        // method returns, once the adapter and observers below are in place.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        pestsAdapter.listener = this
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = pestsAdapter

        //  attach observable to view model results
        pestsViewModel.loadedPests.observe(viewLifecycleOwner, PestsObserver(this, 0))
        // Tied to viewLifecycleOwner, these observers stop when the view is destroyed and are
        // registered afresh on the next onViewCreated.
        pestsViewModel.loading.observe(viewLifecycleOwner, PestsEventHandler(this))
        pestsViewModel.loadingMore.observe(viewLifecycleOwner, LoadingMoreObserver)
        pestsViewModel.searchResults.observe(viewLifecycleOwner, PestListUpdatedObserver(this, 9))
        pestsViewModel.loadingState.observe(viewLifecycleOwner, PestsObserver(this, 1))

        //  attach endless scroll listener
        endlessScrollListener.attach(
            requireView().findViewById(R.id.recyclerView),
            PestsEventHandler(this))

        // setup pull to refresh listener
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainerPests)
            .setOnRefreshListener(RefreshListener(this, 10))

        (activity as MainActivity?)?.updateInternetButton()
    }

    /**
     * The whole pest travels as the data extra; ShowPestActivity hands its extras to its view
     * model.
     */
    override fun onPestClick(pest: Pest) {

        val intent = Intent(requireActivity(), ShowPestActivity::class.java)
        intent.putExtra("data", pest)
        startActivity(intent)
    }

    /**
     * EventBus calls this on the main thread, so loadPests can touch the adapter and LiveData
     * directly; each event restarts from page 1 and picks network or local data for the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInternetChangeEvent(event : InternetChangeEvent) {
        loadPests()
    }

    /**
     * Returns to the unfiltered list: clears the flag, the grid and the empty-search text, empties
     * and collapses the bar, then reloads.
     */
    fun resetSearch() {
        searchActive = false
        pestsAdapter.clearPests()
        requireView().findViewById<TextView>(R.id.emptyPestSearchTxt).visibility = View.GONE
        // false sets the text without submitting; the resulting empty query is dropped by the
        // search stream's filter, so only the loadPests call below reloads.
        requireView().findViewById<SearchView>(R.id.searchBar).setQuery("", false)

        requireView().findViewById<SearchView>(R.id.searchBar).isIconified = true
        requireView().findViewById<SearchView>(R.id.searchBar).clearFocus()
        loadPests()
    }
}
