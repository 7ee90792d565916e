/*
 * Shows the forum's question list together with a horizontal category strip, a debounced search
 * box, swipe-to-refresh, pagination, likes and a button for creating a question. Repository
 * requests run on the IO scheduler and are handed to callback objects with the view model and its
 * disposables. The fragment fills its adapters by observing the view model's LiveData. The
 * isSearching and categoryId fields are shared by every path and decide whether new questions
 * replace the list or are appended to it, and which category is requested. Online loads fetch the
 * first page from the server, and offline loads read the stored questions instead.
 */
package com.dorteza.feature.forum

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorteza.R
import com.dorteza.data.model.ForumCategory
import com.dorteza.data.model.ForumQuestion
import com.dorteza.feature.forum.create.CreateForumQuestionActivity
import com.dorteza.feature.forum.show.ShowForumQuestionActivity
import com.dorteza.feature.main.MainActivity
import com.dorteza.feature.profile.ProfileActivity
import com.jakewharton.rxbinding4.appcompat.queryTextChanges
import app.media.picker.BaseFragment
import app.media.picker.InternetChangeEvent
import app.media.picker.isNetworkAvailable
import app.media.picker.setDebouncedClickListener
import app.media.picker.showStatusToast
import events.QuestionUpdatedEvent
import app.forum.CategoriesCallback
import app.forum.CategoryAdapter
import app.forum.ForumFragmentObserver
import app.forum.ForumLoadMoreListener
import app.forum.ForumViewModel
import app.forum.LikeCallback
import app.forum.QuestionAdapter
import app.forum.QuestionListCallback
import app.forum.QuestionPageCallback
import app.forum.UnlikeCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_forum.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import pagination.PaginationHelper
import app.repository.UserSession

class ForumFragment : BaseFragment(), QuestionAdapter.QuestionClickListener,
    CategoryAdapter.CategoryClickListener {

    /**
     * Read only to decide whether the user may create a question.
     */
    private val sessionManager: UserSession by inject()
    val forumViewModel: ForumViewModel by inject()
    val questionAdapter: QuestionAdapter by inject()
    val categoryAdapter: CategoryAdapter by inject()

    companion object {
        const val ZERO = 0
    }

    /**
     * Attached to the question list, and unlocked again whenever loading or loadingMore turns
     * false.
     */
    private val paginationHelper = PaginationHelper()

    /**
     * Set to true by each search result and back to false by resetSearch. While it is true, the
     * questions observer replaces the list instead of appending.
     */
    var isSearching: Boolean = false
    /**
     * The category sent with every load. A value of 0 makes an offline load read all stored
     * questions instead of one category.
     */
    var categoryId = 0


    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_forum, container, false)
    }


    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Only the text that has stayed unchanged for 300 ms reaches the view model, and it is
        // observed on the main thread because setting LiveData.value requires the main thread.
        searchBar.queryTextChanges().map { it.toString() }
            .debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { keyword ->
                forumViewModel.searchKeyword.value = keyword
            }

        // Losing focus clicks the close button, so leaving the box goes through the same
        // resetSearch path as closing it.
        searchBar.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                searchBar.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).performClick()
            }
        }

        // Setting this listener replaces SearchView's own close handling, so resetSearch alone
        // clears the query and reloads.
        searchBar.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).setOnClickListener {
            resetSearch()
        }

        val viewModel = forumViewModel
        // Categories are fetched each time the view is created, without a network check.
        viewModel.appRepository.getForumCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CategoriesCallback(viewModel, viewModel.disposables))
        loadForumQuestions()

        recyclerViewQuestions.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        questionAdapter.listener = this
        recyclerViewQuestions.adapter = questionAdapter

        recyclerViewCategories.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        categoryAdapter.listener = this
        recyclerViewCategories.adapter = categoryAdapter

        // Outside a search, each emission is appended so that later pages add up, and
        // loadForumQuestions clears the list before a fresh load. During a search the list is
        // replaced, and the empty text shows only when nothing is left: a count of 0 gives isGone
        // = false.
        forumViewModel.questions.observe(viewLifecycleOwner) {
            if (isSearching) {
                questionAdapter.clear()
                questionAdapter.addQuestions(it, false)
                emptySearchTxt.isGone = !(questionAdapter.itemCount == 0)
            } else {
                questionAdapter.addQuestions(it, false)
                emptySearchTxt.isVisible = false
            }
        }

        forumViewModel.categories.observe(viewLifecycleOwner, ForumFragmentObserver(this, 0))
        // Each settled, non-blank search text runs one search (online: the server; offline: the
        // stored questions); the empty text that a cleared box emits is left to resetSearch.
        forumViewModel.searchKeyword.observe(viewLifecycleOwner) { keyword ->
            if (keyword.isNotBlank()) ForumFragmentObserver(this, 1).accept(keyword)
        }
        // For example, an empty result gives isGone = !(0 == 0) = false, so the empty-search text
        // is shown.
        forumViewModel.searchResults.observe(viewLifecycleOwner) { results ->
            isSearching = true
            questionAdapter.clear()
            questionAdapter.addQuestions(results, false)
            emptySearchTxt.isGone = !(results.size == 0)
        }
        // Any change in loading hides the search progress and stops the swipe spinner. Only the
        // end of a load releases the pagination lock.
        forumViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            progressBar.isVisible = isLoading
            searchFpb.isVisible = false
            swipeContainerView.isRefreshing = false
            if (!isLoading) paginationHelper.updateOnLoadingChanged(false)
        }
        forumViewModel.loadingMore.observe(viewLifecycleOwner) { isLoading ->
            if (!isLoading) paginationHelper.updateOnLoadingChanged(false)
        }
        // Shares progressBar with loading, so whichever of the two emits last decides whether it
        // is visible.
        forumViewModel.searchLoading.observe(viewLifecycleOwner) { isLoading ->
            progressBar.isVisible = isLoading
            swipeContainerView.isRefreshing = false
        }

        // Load-more asks for the next page of the ordinary list; search results come whole (the
        // search endpoint has no pages).
        paginationHelper.attach(recyclerViewQuestions, ForumLoadMoreListener(this))

        // A refresh reloads page 1 for the current category but leaves isSearching unchanged, so
        // during a search the new page replaces the list.
        swipeContainerView.setOnRefreshListener { loadForumQuestions() }

        addForumQuestion.apply {
            setDebouncedClickListener {
                // Both the user name and the full name must be present. Only the full name is
                // checked for null.
                if (sessionManager.getUserName().isEmpty() || sessionManager.getFullName().isNullOrEmpty()) {
                    showStatusToast(
                        requireContext(),
                        "لطفا ابتدا اطلاعات اکانت خود را کامل کنید.",
                        "warning"
                    )
                    startActivity(Intent(requireContext(), ProfileActivity::class.java))
                } else {
                    startActivity(
                        Intent(
                            requireContext(), CreateForumQuestionActivity::class.java
                        )
                    )
                }
            }
        }

        // A scroll of more than 10 px downward hides the button, and one of more than 10 px upward
        // shows it. For example, dy = 15 hides it and dy = -15 shows it. At the top of the list it
        // is always shown.
        recyclerViewQuestions.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 10 && addForumQuestion.isShown) addForumQuestion.hide()
                if (dy < -10 && !addForumQuestion.isShown) addForumQuestion.show()
                if (!recyclerView.canScrollVertically(-1)) addForumQuestion.show()
            }
        })

        (activity as MainActivity?)?.updateInternetButton()
    }

    /**
     * Every load starts again from page 1 on an empty list. doFinally resets loading on success,
     * on error or on disposal, which stops the spinners and unlocks pagination. Offline reads
     * return the stored list in one piece, and the category strip is hidden while offline.
     */
    private fun loadForumQuestions() {
        emptyDataTv.isVisible = false
        forumViewModel.selectedPage.value = 1
        questionAdapter.clear()
        (activity as MainActivity?)?.updateInternetButton()
        val viewModel = forumViewModel
        if (isNetworkAvailable(requireContext())) {
            viewModel.loading.value = true
            // The value was set to 1 just above, so it is not null here.
            viewModel.appRepository.getForumQuestionPage(viewModel.selectedPage.value!!, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { viewModel.loading.value = false }
                .subscribe(QuestionPageCallback(viewModel, viewModel.disposables))
            recyclerViewCategories.isVisible = true
        } else {
            viewModel.loading.value = true
            if (categoryId == 0) {
                viewModel.appRepository.getAllForumQuestions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { viewModel.loading.value = false }
                    .subscribe(QuestionListCallback(viewModel, viewModel.disposables))
            } else {
                viewModel.appRepository.getForumQuestions(categoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { viewModel.loading.value = false }
                    .subscribe(QuestionListCallback(viewModel, viewModel.disposables))
            }
            recyclerViewCategories.isVisible = false
        }
    }

    /**
     * The opened screen receives the question under "data" and its list position under "index".
     */
    override fun onQuestionClick(forumQuestion: ForumQuestion, position: Int) {
        val intent = Intent(requireActivity(), ShowForumQuestionActivity::class.java)
        intent.putExtra("data", forumQuestion)
        intent.putExtra("index", position)

        startActivity(intent)
    }

    /**
     * The current isLiked value decides whether an unlike or a like request is sent. In both
     * branches the row is updated with updateLikeState before the request goes out, and the
     * callback is given the fragment and the position. When offline, nothing changes and a dialog
     * is shown.
     */
    override fun onLikeClick(forumQuestion: ForumQuestion, position: Int) {
        if (isNetworkAvailable(requireActivity())) {
            if (forumQuestion.isLiked) {
                questionAdapter.updateLikeState(position, true)
                forumViewModel.appRepository.unlikeModel(forumQuestion.className, forumQuestion.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UnlikeCallback(this, position, forumViewModel.disposables))
            } else {
                questionAdapter.updateLikeState(position, true)
                forumViewModel.appRepository.likeModel(forumQuestion.className, forumQuestion.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LikeCallback(this, position, forumViewModel.disposables))
            }
        } else showNoInternetDialog()
    }

    /**
     * setQuery("") with submit = false also emits the empty text through queryTextChanges, which
     * the keyword observer skips because it is blank. Collapsing the box and clearing its focus
     * come before the reload of page 1.
     */
    fun resetSearch() {
        isSearching = false
        recyclerViewCategories.isVisible = true
        searchBar.setQuery("", false)
        searchBar.isIconified = true
        searchBar.clearFocus()
        questionAdapter.clear()
        emptySearchTxt.isVisible = false
        loadForumQuestions()
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForumQuestionLikeCommentUpdateEvent(event: QuestionUpdatedEvent) {
        // event.position counts as long as it holds the event's question there.
        if (questionAdapter.questions.getOrNull(event.position)?.id != event.question.id) return
        // Only the matching row is replaced and redrawn.
        questionAdapter.questions[event.position] = event.question
        questionAdapter.notifyItemChanged(event.position)
    }

    override fun onCategoryClick(category: ForumCategory, position: Int) {
        // The category is set first: resetSearch already reloads, and both loads must ask for it.
        categoryId = category.id
        resetSearch()
        questionAdapter.clear()
        // The whole strip is redrawn so that the previously selected category loses its highlight.
        categoryAdapter.selectedPosition = position
        categoryAdapter.notifyDataSetChanged()
        emptySearchTxt.isVisible = false
        loadForumQuestions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInternetChangeEvent(event: InternetChangeEvent) {
        loadForumQuestions()
    }
}
