/*
 * Lists a plant's forum questions. reloadQuestions clears the list and the adapter, sets page 1
 * and fetches it; ForumQuestionsLoadObserver writes the result into viewModel.questions, and
 * QuestionsController observes that. Like and unlike requests go through their observers, which
 * find the tapped question again by identity before changing it. EventBus events either patch a
 * single row or trigger a full reload. The fragment, view model and adapter share one questions
 * list.
 */
package app.garden.plant

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.UiCallback
import app.callbacks.ViewCallback
import app.dispatch.DispatchHandler
import app.forum.QuestionAdapter
import events.QuestionUpdatedEvent
import app.media.picker.BaseFragment
import app.media.picker.InternetChangeEvent
import app.media.picker.TryAgainEvent
import app.media.picker.setDebouncedClickListener
import app.media.picker.showStatusToast
import pagination.PaginationHelper
import app.repository.UserSession
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import com.dorteza.R
import com.dorteza.data.model.ForumQuestion
import com.dorteza.data.model.Plant
import com.dorteza.feature.forum.create.CreateForumQuestionActivity
import com.dorteza.feature.forum.show.ShowForumQuestionActivity
import com.dorteza.feature.profile.ProfileActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.greenrobot.eventbus.ThreadMode

/**
 * Lists forum questions for one plant and handles open, like and create actions; connectivity and
 * retry events reload from the first page. The plant is kept in the arguments, which the system
 * hands back when it makes the fragment again through the constructor without arguments.
 */
class PlantQuestionsFragment() : BaseFragment(), QuestionAdapter.QuestionClickListener {
    constructor(plant: Plant) : this() {
        arguments = Bundle().apply { putParcelable("data", plant) }
    }
    private val userSession: UserSession by inject()
    val viewModel: PlantQuestionsViewModel by inject()
    /**
     * This is public because the like and unlike observers read and change its questions list.
     */
    val questionsAdapter: QuestionAdapter by inject()
    /**
     * Read from the arguments on each access; !! throws if the fragment was not built with a
     * plant.
     */
    val plant: Plant get() = requireArguments().getParcelable("data")!!
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_plant_question, container, false)
    }

    
    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * It belongs to the fragment instance, not the view. Its isLoading flag is cleared by the
     * loadingMore observer below.
     */
    private val paginationHelper = PaginationHelper()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestions).layoutManager = linearLayoutManager
        questionsAdapter.listener = this
        requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestions).adapter = questionsAdapter
        // QuestionsController observes the questions and also serves as the swipe refresh listener
        // below.
        viewModel.questions.observe(viewLifecycleOwner, QuestionsController(this))
        viewModel.loading.observe(viewLifecycleOwner, DispatchHandler(this, 14))

        viewModel.loadingMore.observe(viewLifecycleOwner, ViewCallback(this, 16))
        // A second observer on loadingMore sets the pagination helper's isLoading back to false
        // once loadingMore becomes false.
        viewModel.loadingMore.observe(viewLifecycleOwner) { if (!it) paginationHelper.isLoading = false }

        paginationHelper.attach(requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestions), UiCallback(this, 14))

        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeContainerView).setOnRefreshListener(QuestionsController(this))
        val fab = requireView().findViewById<FloatingActionButton>(R.id.addForumQuestion)

        fab.setDebouncedClickListener {
            // Asking a question needs a non-empty user name and a full name that is neither null
            // nor empty. Otherwise a warning toast shows and the profile screen opens.
            if (userSession.getUserName().isNotEmpty() && !userSession.getFullName().isNullOrEmpty()) {
                val intent = Intent(requireContext(), CreateForumQuestionActivity::class.java)
                intent.putExtra("data", plant)
                startActivity(intent)
            } else {
                showStatusToast(
                    requireContext(),
                    "لطفا ابتدا اطلاعات اکانت خود را کامل کنید.",
                    "warning"
                )
                startActivity(Intent(requireContext(), ProfileActivity::class.java))
            }
        }
        //setup scroll listener for button hide/show
        requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestions).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val fab = requireView().findViewById<FloatingActionButton>(R.id.addForumQuestion)
                // Scroll deltas within ten pixels either way change nothing, so small movements
                // neither hide nor show the button.
                if (dy > 10) {
                    if (fab.isShown) {
                        fab.hide()
                    }
                }
                if (dy < -10) {
                    if (!fab.isShown) {
                        fab.show()
                    }
                }
                // At the top, where the list cannot scroll up, show() runs whatever dy was.
                if (!recyclerView.canScrollVertically(-1)) {
                    fab.show()
                }

            }
        })

        // Each time the view is created, the list starts again from page 1.
        reloadQuestions()
    }

    fun reloadQuestions() {
        // The empty view, the view model's list and the adapter are cleared, and the page is
        // reset, before the network check. So when offline, the list stays empty and only the
        // no-internet view shows.
        requireView().findViewById<LinearLayout>(R.id.emptyViewContainer).visibility = View.GONE
        viewModel.questions.value = ArrayList()
        viewModel.page.value = 1
        questionsAdapter.clear()
        if (isNetworkAvailable(requireContext())) {
            // loading is set true before the request. doFinally passes DispatchHandler to run once
            // the request succeeds, fails or is disposed.
            viewModel.loading.value = true
            val page = viewModel.page.value!!
            viewModel.repository.getPlantQuestionPage(page, plant.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(
                    DispatchHandler(viewModel, 15)
                )
                .subscribe(
                    ForumQuestionsLoadObserver(
                        viewModel,
                        viewModel.disposables
                    )
                )
            // This runs right after subscribing, before the page arrives.
            updateNoInternetView(false)
        } else {
            // No request is made in this branch, so the swipe indicator is stopped here.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainerView).isRefreshing = false
            updateNoInternetView(true)
        }
    }

    /**
     * The position is sent as "index"; QuestionUpdatedEvent later carries it as the position used to
     * replace the item at that place.
     */
    override fun onQuestionClick(forumQuestion: ForumQuestion, position: Int) {
        val intent = Intent(requireActivity(), ShowForumQuestionActivity::class.java)
        intent.putExtra("data", forumQuestion)
        intent.putExtra("index", position)
        startActivity(intent)
    }

    /**
     * Both branches call updateLikeState(position, true) before the request, and the observer
     * calls it with false on success. Liked questions go through unlikeModel, unliked ones through
     * likeModel.
     */
    override fun onLikeClick(forumQuestion: ForumQuestion, position: Int) {
        // When offline, only the dialog shows, and neither the row nor the question changes.
        if (isNetworkAvailable(requireActivity())) {
            if (forumQuestion.isLiked) {
                questionsAdapter.updateLikeState(position, true)
                viewModel.repository.unlikeModel(forumQuestion.className, forumQuestion.id)
                    .applySchedulers()
                    .subscribe(
                        UnlikeForumQuestionObserver(
                            this,
                            position,
                            viewModel.disposables
                        )
                    )


            } else {
                questionsAdapter.updateLikeState(position, true)
                viewModel.repository.likeModel(forumQuestion.className, forumQuestion.id)
                    .applySchedulers()
                    .subscribe(
                        LikeForumQuestionObserver(
                            this,
                            position,
                            viewModel.disposables
                        )
                    )

            }
        } else {
            showNoInternetDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onForumQuestionLikeCommentUpdateEvent(event: QuestionUpdatedEvent) {
        // index may point past reloaded questions, or name another one; the question at that
        // place is replaced whole.
        val questionData = event.question
        val index = event.position
        // Only while it is still the event's question: a reload from page 1 brought it fresh.
        if (questionsAdapter.questions.getOrNull(index)?.id != questionData.id) return
        // The question at that position is replaced by the event's copy, and only that row is
        // redrawn.
        questionsAdapter.questions[index] = questionData
        questionsAdapter.notifyItemChanged(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onInternetChangeEvent(event: InternetChangeEvent) {
        // Any connectivity change, in either direction, reloads from page 1; when offline, that
        // only shows the no-internet view.
        reloadQuestions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onTryAgainInternetRequest(event: TryAgainEvent) {
        // A retry request runs the same full reload as a connectivity change.
        reloadQuestions()
    }
}
