/*
 * Lists a plant's comments in a paged RecyclerView and opens SubmitCommentSheet to add one.
 * onViewCreated wires the adapter, the LiveData observers, pull-to-refresh and scroll handling,
 * then calls loadComments. Connectivity and try-again events from EventBus also rerun
 * loadComments. Each run resets to page 1 and clears both the LiveData list and the adapter. It
 * then fetches page 1 on the io scheduler and delivers it on the main thread through
 * CommentsLoadObserver.
 */
package app.garden.plant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.picker.BaseFragment
import app.media.picker.InternetChangeEvent
import app.media.picker.TryAgainEvent
import app.media.picker.setDebouncedClickListener
import app.callbacks.ViewCallback
import app.callbacks.CallbackDispatcher
import app.media.picker.isNetworkAvailable
import app.repository.UserSession
import pagination.PaginationHelper
import com.dorteza.R
import com.dorteza.data.model.Plant
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_plant_comment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class PlantCommentFragment() : BaseFragment() {
    constructor(plant: Plant) : this() {
        arguments = Bundle().apply { putParcelable("data", plant) }
    }
    /**
     * Reads the plant put in the Bundle by the secondary constructor; throws if the arguments or
     * the "data" entry are missing.
     */
    val plant: Plant get() = requireArguments().getParcelable("data")!!
    companion object {
        const val NO_STYLE = 0
    }

    private val userSession: UserSession by inject()
    val viewModel: PlantCommentViewModel by inject()
    val commentsAdapter: PlantCommentAdapter by inject()
    private val scrollPager = PaginationHelper()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_plant_comment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        recyclerViewComments.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        recyclerViewComments.adapter = commentsAdapter
        viewModel.comments.observe(viewLifecycleOwner, CommentsController(this))
        viewModel.loading.observe(viewLifecycleOwner, CallbackDispatcher(this, 14))
        // networkState drives the no-internet view here, while loadComments also calls
        // updateNoInternetView directly.
        viewModel.networkState.observe(viewLifecycleOwner) {
            updateNoInternetView(it)
        }
        // Scrolling near the end loads the next page; loadComments restarts from page 1.
        scrollPager.attach(recyclerViewComments, ViewCallback(this, 0))
        // Resets the pager's isLoading flag each time loading turns false, whether that was the
        // first page or a later one.
        viewModel.loading.observe(viewLifecycleOwner) { if (!it) scrollPager.isLoading = false }
        swipeContainerView.setOnRefreshListener(CommentsController(this))
        addPlantComment.setDebouncedClickListener {
            val modalBottomSheet = SubmitCommentSheet()
            modalBottomSheet.plant = this@PlantCommentFragment.plant
            modalBottomSheet.show(
                requireActivity().supportFragmentManager,
                "ModalBottomSheet"
            )
        }
        // A downward scroll of more than 10 px in one callback hides the add button, and an upward
        // one of more than 10 px shows it; smaller moves leave it unchanged.
        recyclerViewComments.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 10) {
                    if (addPlantComment.isShown) {
                        addPlantComment.hide()
                    }
                }
                if (dy < -10) {
                    if (!addPlantComment.isShown) {
                        addPlantComment.show()
                    }
                }
                // At the very top of the list the button is shown even if a downward scroll just
                // hid it.
                if (!recyclerView.canScrollVertically(-1)) {
                    addPlantComment.show()
                }
            }
        })
        loadComments()
    }

    /**
     * Every connectivity change reloads from page 1; loadComments itself picks the offline view
     * when there is no network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInternetChangeEvent(event: InternetChangeEvent) {
        loadComments()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainInternetRequest(event: TryAgainEvent) {
        loadComments()
    }


    /**
     * Clearing the adapter and notifying before the request keeps old rows from showing while page
     * 1 loads.
     */
    fun loadComments() {
        emptyViewContainer.visibility = View.GONE
        viewModel.page.value = 1
        viewModel.comments.value = mutableListOf()
        commentsAdapter.comments.clear()
        commentsAdapter.notifyDataSetChanged()
        // Any result other than true takes the offline branch.
        if (isNetworkAvailable(requireContext()) == true) {
            val plantId = plant.id
            // loading turns true before subscribing; the doFinally action runs after success,
            // error or disposal.
            viewModel.loading.value = true
            // page was just set to 1, so the !! cannot fail here.
            viewModel.repository.getPlantCommentPage(viewModel.page.value!!, plantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(CallbackDispatcher(viewModel, 0))
                .subscribe(CommentsLoadObserver(viewModel, viewModel.disposables))
            updateNoInternetView(false)
        } else {
            // Stops the pull-to-refresh spinner, since no request is started that would end it.
            swipeContainerView.isRefreshing = false
            updateNoInternetView(true)
        }
    }

}
