/*
 * Works like UiCallback but with its own kind numbering: kind picks a branch inside accept,
 * onChanged and run, and each branch casts target to the type it expects. onRefresh and onLoadMore
 * ignore kind. The class also serves as a SwipeRefreshLayout listener that reloads the pests list.
 * Kind numbers collide across methods and with UiCallback, so a number only means something
 * together with the method that runs it. UiCallback builds one with kind 17, so its run falls to
 * the else branch that clears loadingMore on a PlantQuestionsViewModel.
 */
package app.callbacks

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.picker.InternetChangeEvent
import app.media.picker.BaseView
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import io.reactivex.rxjava3.core.Single
import org.greenrobot.eventbus.EventBus
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.ForumQuestion
import com.dorteza.data.model.Media
import com.dorteza.data.model.Pest
import com.dorteza.data.model.Plant
import com.dorteza.data.model.PlantCategory
import com.dorteza.data.model.PlantCommentPaginate
import com.dorteza.data.model.Setting
import com.dorteza.feature.consulate.RequestConsulateActivity
import com.dorteza.feature.forum.ForumFragment
import com.dorteza.feature.garden.PlantGardenSettingActivity
import com.dorteza.feature.pests.PestsFragment
import com.dorteza.feature.plants.PlantsFragment
import com.dorteza.feature.profile.ProfileActivity
import com.google.android.material.button.MaterialButton
import app.comment.SubmitCommentBottomSheet
import viewmodel.ConsultViewModel
import favorite.FavoriteFragment
import app.pests.PestsViewModel
import app.pests.ShowPestViewModel
import app.garden.plant.PlantCommentFragment
import app.garden.plant.CommentsLoadObserver
import app.garden.plant.PlantIntroductionFragment
import app.garden.plant.PlantQuestionsFragment
import app.garden.plant.PlantQuestionsViewModel
import pagination.LoadMoreListener
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import app.repository.UserSessionImpl
import app.image.ImageLoader
import org.koin.android.ext.android.get

/**
 * Shared callback whose behaviour is chosen by [kind]; [target] is the object the callback acts on.
 */
@Suppress("UNCHECKED_CAST")
class ViewCallback(@JvmField val target: Any, @JvmField val kind: Int) :
    LoadMoreListener, Consumer<Any?>, Action, Observer<Any?>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kind 2 scans a settings list and stores the five known keys in the session's local store.
     * Unknown keys are ignored, an empty list changes nothing, and a key that appears twice is
     * stored twice, so the later entry wins. Kind 12 clears a ShowPestViewModel loading flag, and
     * any other kind takes a Bitmap for the profile avatar.
     */
    override fun accept(o: Any?) {
        when (kind) {
            2 -> {
                val session = target as UserSessionImpl
                val settings = o as List<Setting>
                for (setting in settings) {
                    if (setting.key == "consulate_price") {
                        session.localStore.setConsultationPrice(setting.value)
                    }
                    if (setting.key == "support") {
                        session.localStore.setSupport(setting.value)
                    }
                    if (setting.key == "about") {
                        session.localStore.setAbout(setting.value)
                    }
                    if (setting.key == "privacy_policy") {
                        session.localStore.setPrivacyPolicy(setting.value)
                    }
                    if (setting.key == "terms_of_use") {
                        session.localStore.setTermsOfUse(setting.value)
                    }
                }
            }

            12 -> {
                val viewModel = target as ShowPestViewModel
                viewModel.loading.value = false
            }

            else -> {
                val activity = target as ProfileActivity
                val bitmap = o as Bitmap
                // get resolves the ImageLoader from the Koin container through the activity.
                val imageLoader = activity.get<ImageLoader>()
                val avatarImage = activity.findViewById<BaseImageView>(R.id.avatarImage)
                imageLoader.loadBitmap(avatarImage, bitmap)
                // The bitmap is first shown in the avatar view and then handed, with the activity,
                // to storeProfileImageBase64.
                ProfileActivity.storeProfileImageBase64(activity, bitmap)
            }
        }
    }

    /**
     * Pull-to-refresh calls PestsFragment.loadPests, whatever the kind is.
     */
    override fun onRefresh() {
        val fragment = target as PestsFragment
        fragment.loadPests()
    }

    override fun onLoadMore() {
        val fragment = target as PlantCommentFragment
        // The page is bumped before the request is built, so the request reads the new page
        // number. Without a connection, only a InternetChangeEvent(false) is posted.
        if (isNetworkAvailable(fragment.requireContext())) {
            val viewModel = fragment.viewModel
            val plantId = fragment.plant.id
            // page must already hold a value, because the !! throws on null. For example, page 3
            // becomes 4, and page 4 of this plant's comments is then requested.
            val page = viewModel.page
            // Advances the page counter by one
            page.value = page.value!! + 1
            viewModel.loadingMore.value = true
            val repository = viewModel.repository
            val request: Single<PlantCommentPaginate> =
                repository.getPlantCommentPage(viewModel.page.value!!, plantId).applySchedulers()
                    .doFinally(CallbackDispatcher(viewModel, 0))
            val disposables = viewModel.disposables
            request.subscribe(CommentsLoadObserver(viewModel, disposables))
        } else {
            EventBus.getDefault().post(InternetChangeEvent(false))
        }
    }

    override fun onChanged(o: Any?) {
        when (kind) {
            4 -> {
                val activity = target as RequestConsulateActivity
                // Kind 4 sets the activity's loading state through BaseView straight from the
                // observed Boolean.
                BaseView.setLoadingState(activity, o as Boolean)
            }

            5 -> {
                val fragment = target as FavoriteFragment
                val items = o as List<*>
                // The adapter is cleared before the empty check, so an empty list leaves no
                // earlier pests on screen.
                fragment.pestAdapter.clearPests()
                if (items.isEmpty()) {
                    fragment.requireView().findViewById<TextView>(R.id.emptyTxt).visibility = View.VISIBLE
                } else {
                    val adapter = fragment.pestAdapter
                    adapter.pests = items as ArrayList<Pest>
                    adapter.notifyDataSetChanged()
                }
            }

            6 -> {
                val fragment = target as ForumFragment
                val questions = o as List<*>
                // Kind 6 appends a page of forum questions. An empty page shows the empty text
                // only when the adapter holds no questions yet, so an empty page after earlier
                // ones keeps the list. In every case the swipe spinner is stopped.
                if (questions.isEmpty()) {
                    if (fragment.questionAdapter.questions.isEmpty()) {
                        fragment.requireView().findViewById<TextView>(R.id.emptyDataTv).visibility = View.VISIBLE
                    }
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.emptyDataTv).visibility = View.GONE
                    fragment.questionAdapter.addQuestions(questions as ArrayList<ForumQuestion>, false)
                }
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainerView).isRefreshing = false
            }

            9 -> {
                val activity = target as PlantGardenSettingActivity
                val plant = o as Plant
                activity.findViewById<BaseToolbar>(R.id.toolbar).title = plant.faName
                val imageLoader = activity.get<ImageLoader>()
                val headerImageView = activity.findViewById<BaseImageView>(R.id.headerImageView)
                // Only the first media item is used, and an empty media list throws
                // IndexOutOfBoundsException.
                imageLoader.loadUrl(headerImageView, (plant.media[0] as Media).url)
            }

            13 -> {
                val fragment = target as PlantsFragment
                val adapter = fragment.categoryAdapter
                val delivered = o as ArrayList<PlantCategory>
                // The view made again gets the same list, so the entry goes on a copy.
                val categories = ArrayList(delivered)
                // This leaves the observed list alone. The "all" entry with id 0 goes first, so
                // each category from the source moves down one position.
                categories.add(0, PlantCategory(0, "همه", "all", ""))
                // For a delivered list of three categories, the adapter gets four, and the first
                // delivered category sits at index 1.
                adapter.categories = categories
                adapter.notifyDataSetChanged()
            }

            15 -> {
                val fragment = target as PlantIntroductionFragment
                // Kind 15 takes a Boolean: true shows the remove-from-favourites button and hides
                // the add button, and false does the reverse.
                if (o as Boolean) {
                    fragment.requireView().findViewById<ImageView>(R.id.buttonAddToFav).visibility = View.GONE
                    fragment.requireView().findViewById<ImageView>(R.id.buttonRemoveToFav).visibility = View.VISIBLE
                } else {
                    fragment.requireView().findViewById<ImageView>(R.id.buttonAddToFav).visibility = View.VISIBLE
                    fragment.requireView().findViewById<ImageView>(R.id.buttonRemoveToFav).visibility = View.GONE
                }
            }

            else -> {
                // Any other kind shows the loading-more row of PlantQuestionsFragment while the
                // observed Boolean is true and removes it from layout when false.
                val fragment = target as PlantQuestionsFragment
                if (o as Boolean) {
                    fragment.requireView().findViewById<LinearLayout>(R.id.loadingMore).visibility = View.VISIBLE
                } else {
                    fragment.requireView().findViewById<LinearLayout>(R.id.loadingMore).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Kind 3 uses postValue, so it can run off the main thread, and the value is applied later on
     * the main thread. Kind 11 and the else branch assign value directly, so they must run on the
     * main thread.
     */
    override fun run() {
        when (kind) {
            3 -> {
                val viewModel = target as ConsultViewModel
                viewModel.loading.postValue(false)
            }

            7 -> {
                val sheet = target as SubmitCommentBottomSheet
                sheet.requireView().findViewById<ProgressBar>(R.id.progressSubmitComment).visibility = View.INVISIBLE
                sheet.requireView().findViewById<MaterialButton>(R.id.sendCommentButton).visibility = View.VISIBLE
                // A null sheetDialog is skipped, and the progress bar and send button have already
                // been switched back at that point.
                sheet.sheetDialog?.dismiss()
            }

            11 -> {
                val viewModel = target as PestsViewModel
                viewModel.loadingMore.value = false
            }

            else -> {
                val viewModel = target as PlantQuestionsViewModel
                viewModel.loadingMore.value = false
            }
        }
    }
}
