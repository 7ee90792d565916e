/*
 * Shows the detail page of one plant, which is passed in through the argument bundle: its names,
 * rating, optional scientific name and beauty standard, an image pager and an HTML introduction.
 * Button taps run favourite and garden repository calls on an IO thread and deliver the results on
 * the main thread to observer objects that hold the view model. This fragment observes the view
 * model's LiveData with callbacks built from itself. Removing from the garden first asks for
 * confirmation, and both garden actions need a network. On first visit, as recorded in
 * UserSession, a four-bubble showcase tour runs and the flag is set so it does not run again.
 */
package app.garden.plant

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.media.picker.BaseFragment
import app.media.picker.MultiDismissDialogListener
import app.media.picker.SquareImageSliderAdapter
import app.media.picker.setDebouncedClickListener
import app.repository.UserSession
import app.showcase.BubbleShowCase.ArrowPosition
import app.showcase.ShowCaseBuilder
import app.showcase.ShowCaseCloseListener
import app.showcase.ShowCaseSequence
import app.callbacks.UiCallback
import app.callbacks.ViewCallback
import app.callbacks.CallbackDispatcher
import app.media.picker.dpToPx
import app.media.picker.isNetworkAvailable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import com.dorteza.R
import com.dorteza.data.model.Media
import com.dorteza.data.model.Plant
import com.dorteza.feature.consulate.RequestConsulateActivity
import com.dorteza.feature.plants.ShowImageActivity
import com.dorteza.feature.plants.ShowPlantActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The no-argument constructor lets the system recreate the fragment. The secondary constructor
 * puts the plant into arguments under "data", so it survives recreation, and the plant getter
 * reads it back from there.
 */
class PlantIntroductionFragment() : BaseFragment(), SquareImageSliderAdapter.SquareImageClickListener {
    constructor(plant: Plant) : this() {
        arguments = Bundle().apply { putParcelable("data", plant) }
    }
    /**
     * Reads the bundle on every access and throws if arguments are missing or nothing is stored
     * under "data".
     */
    private val plant: Plant get() = requireArguments().getParcelable("data")!!

    companion object {
        /**
         * Passed to ShowCaseSequence.start when the guidance tour begins.
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * Assigned in onViewCreated just before bindHtml, so reading it any earlier throws.
     */
    private lateinit var introductionWebView: WebView

    /**
     * Koin builds the view model with the argument plant as its parameter, so arguments must
     * already be set on first access; the buttons below take the plant id from viewModel.plant
     * instead.
     */
    val viewModel: PlantDetailViewModel by viewModel { parametersOf(plant) }
    val imageAdapter by inject<SquareImageSliderAdapter>()
    val settings: UserSession by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_plant_introduction, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.plantFaName).text = plant.faName
        view.findViewById<TextView>(R.id.en_name_txv).text = plant.enName
        // The rating row is shown only when commentCount is non-zero; its text is the rating
        // followed by the comment count in parentheses.
        if (plant.commentCount != 0) {
            view.findViewById<LinearLayout>(R.id.ratingHolder).visibility =
                View.VISIBLE
            view.findViewById<RatingBar>(R.id.plantCurrentRating)
                .rating = plant.rating
            view.findViewById<TextView>(R.id.ratingTxv).text =
                " ${plant.rating} ( ${plant.commentCount} نظر )"
        } else {
            view.findViewById<LinearLayout>(R.id.ratingHolder).visibility =
                View.GONE
        }

        // This box and the beauty-standard box below are only ever made visible here and never
        // hidden, so with null or empty text they keep the layout's own visibility.
        if (!plant.scientificName.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.sc_name_txv).text =
                plant.scientificName
            view.findViewById<LinearLayout>(R.id.sc_name_box).visibility =
                View.VISIBLE
        }

        if (!plant.standardOfBeauty.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.standard_of_beauty_txv).text =
                plant.standardOfBeauty
            view.findViewById<LinearLayout>(R.id.standard_of_beauty_box).visibility =
                View.VISIBLE
        }
        val metrics = DisplayMetrics()
        // getMetrics fills metrics with the display size in pixels, which the card height below is
        // derived from.
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        // The image card is the screen width minus 78 dp. For example, 1080 px wide with 78 dp
        // at 234 px gives 846.
        val screenWidth = metrics.widthPixels
        val cardParam =
            view.findViewById<CardView>(R.id.viewPagerContainer).layoutParams
        cardParam.height = screenWidth - requireContext().dpToPx(78)



        view.findViewById<ImageView>(R.id.buttonBackFromActivity)
            .setDebouncedClickListener { requireActivity().finish() }
        view.findViewById<ImageView>(R.id.buttonAddToFav)
            .setDebouncedClickListener {
                // subscribeOn moves the repository call onto IO, and observeOn brings completion
                // back to the main thread, which FavoriteAddedCallback needs because it sets
                // LiveData values; its subscription is tracked in the view model's disposables.
                viewModel.repository.saveFavorite(
                    "plant",
                    viewModel.plant.value!!.id
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        FavoriteAddedCallback(
                            viewModel,
                            viewModel.disposables
                        )
                    )

            }
        // Follows the same thread pattern as adding, with FavoriteRemovedCallback taking the view
        // model and its disposables.
        view.findViewById<ImageView>(R.id.buttonRemoveToFav)
            .setDebouncedClickListener {
                // Removal goes through removeFavorite with the same "plant" key and id as
                // saveFavorite.
                viewModel.repository.removeFavorite(
                    "plant",
                    viewModel.plant.value!!.id
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        FavoriteRemovedCallback(
                            viewModel,
                            viewModel.disposables
                        )
                    )


            }
        view.findViewById<ImageView>(R.id.buttonAddToGarden)
            .setDebouncedClickListener {
                // Without a network nothing is sent and the no-internet dialog shows instead.
                // Otherwise isProcessing is raised before the request starts, and
                // AddPlantToGardenObserver receives the result on the main thread.
                if (isNetworkAvailable(requireActivity())) {
                    viewModel.isProcessing.value = true
                    viewModel.repository.addGardenPlant(viewModel.plant.value!!.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            AddPlantToGardenObserver(
                                viewModel,
                                viewModel.disposables
                            )
                        )

                } else {
                    showNoInternetDialog()
                }


            }

        view.findViewById<ImageView>(R.id.buttonRemoveToGarden)
            .setDebouncedClickListener {
                // Nothing is removed here. Removal runs only from RemoveFromGardenDialogListener on the
                // positive button; the negative button just dismisses.
                if (isNetworkAvailable(requireActivity())) {
                    val builder = MaterialAlertDialogBuilder(requireContext(),R.style.RtlMaterialDialog)
                    builder.setTitle(getString(R.string.remove_plant_from_garden))
                    builder.setMessage(getString(R.string.remove_plant_from_garden_des))
                    // The positive listener is given this fragment; the negative button uses a
                    // shared dismiss listener constant.
                    builder.setPositiveButton("بله", RemoveFromGardenDialogListener(this))
                    builder.setNegativeButton("خیر", MultiDismissDialogListener.DISMISS_REMOVE_PLANT)
                    builder.show()
                } else {
                    showNoInternetDialog()
                }



            }
        // The consultation screen receives the whole Plant under the same "data" key that this
        // fragment's arguments use.
        view.findViewById<ImageView>(R.id.buttonRequestConsulate).setDebouncedClickListener {
            val intent = Intent(requireContext(), RequestConsulateActivity::class.java)
            intent.putExtra("data", plant)
            this.startActivity(intent)
        }
        // Plants that do not need maintenance hide the add-to-garden button; the remove button's
        // visibility is not changed here.
        if (!plant.isNeedMaintain) {
            view.findViewById<ImageView>(R.id.buttonAddToGarden).visibility = View.GONE
        }
        // The shop button appears only with a non-empty buyLink, and a tap opens that link with
        // ACTION_VIEW.
        if (!plant.buyLink.isNullOrEmpty()) {
            view.findViewById<ImageView>(R.id.buttonShopPlant).visibility =
                View.VISIBLE
            view.findViewById<ImageView>(R.id.buttonShopPlant)
                .setDebouncedClickListener {
                    val openURL = Intent(Intent.ACTION_VIEW)
                    openURL.data = Uri.parse(plant.buyLink)
                    startActivity(openURL)
                }
        }
        introductionWebView = view.findViewById(R.id.introductionWebView)
        // With a null introduction, bindHtml is skipped and the web view and its progress bar stay
        // as inflated.
        if (plant.introduction != null)
            ShowPlantActivity.WebViewBinder.bindHtml(
                plant.introduction!!,
                introductionWebView,
                view.findViewById<ProgressBar>(R.id.loadingIntroduction),
                requireActivity()
            )
        // the adapter's setter refreshes the pager itself
        imageAdapter.images = plant.media as ArrayList<Media>
        // Routes image taps from the adapter to onImageClick below.
        imageAdapter.listener = this
        // The indicator gets one tab per pager page, and with autoRefresh true it rebuilds the
        // tabs when the adapter's data changes.
        view.findViewById<TabLayout>(R.id.plantImageIndicator)
            .setupWithViewPager(
                view.findViewById<ViewPager>(R.id.plantImageViewPager).apply {
                    adapter = imageAdapter
                }, true
            )
        // All three state observers are tied to viewLifecycleOwner, so they are removed with the
        // view and registered again on the next onViewCreated.
        viewModel.isFavorite.observe(viewLifecycleOwner, ViewCallback(this, 15))
        viewModel.isInGarden.observe(viewLifecycleOwner, UiCallback(this, 15))
        viewModel.isProcessing.observe(viewLifecycleOwner, CallbackDispatcher(this, 15))

        // Every value set on toastMessage, such as the favourite-added message, is shown as a long
        // toast.
        viewModel.toastMessage.observe(
            viewLifecycleOwner,
            Observer { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        )

        (activity as ShowPlantActivity?)?.setLoadingState(false)

        // The flag is set right after the sequence starts rather than when it ends, so leaving
        // mid-tour still counts as shown; ShopButtonBubbleListener sets it again.
        if (!settings.isGuidancePlantShown()) {
            val favoriteShowCase = ShowCaseBuilder(requireActivity())
            favoriteShowCase.setTitle("افزودن به علاقه مندی")
            favoriteShowCase.setTarget(view.findViewById<ImageView>(R.id.buttonAddToFav))
            favoriteShowCase.setDescription("با لمس این دکمه می توانید گیاه را به لیست علاقه مندی های خود اضافه کنید یا اینکه از لیست حذف کنید.")
            favoriteShowCase.setArrowPosition(ArrowPosition.LEFT)
            favoriteShowCase.setListener(ShowCaseCloseListener())
            val gardenShowCase = ShowCaseBuilder(requireActivity())
            gardenShowCase.setTitle("افزودن به باغچه من")
            gardenShowCase.setTarget(view.findViewById<ImageView>(R.id.buttonAddToGarden))
            gardenShowCase.setDescription("با لمس این دکمه می توانید گیاه را به قسمت باغچه من اضافه یا حذف کنید.")
            gardenShowCase.setArrowPosition(ArrowPosition.LEFT)
            gardenShowCase.setListener(ShowCaseCloseListener())
            val shopShowCase = ShowCaseBuilder(requireActivity())
            shopShowCase.setTitle("سفارش خرید گیاه از سایت سبزینه")
            shopShowCase.setTarget(view.findViewById<ImageView>(R.id.buttonShopPlant))
            shopShowCase.setDescription("در صورتی که گیاه قابلیت خرید داشته باشد دکمه خرید در این قسمت ظاهر می شود و با لمس این دکمه به صفحه گیاه در سایت فروشگاهی سبزینه هدایت می شود و می توانید گیاه مورد نظر و همچنین موارد مرتبط با آن را خریداری کنید.")
            shopShowCase.setArrowPosition(ArrowPosition.LEFT)
            shopShowCase.setListener(ShowCaseCloseListener())
            // With no buy link, the button is made visible only so that its bubble has a target.
            // The later setListener call installs ShopButtonBubbleListener, which hides the button
            // again whichever way that bubble ends.
            if (plant.buyLink.isNullOrEmpty()) {
                // show the shop button only while its showcase is on screen
                view.findViewById<ImageView>(R.id.buttonShopPlant).visibility =
                    View.VISIBLE
                shopShowCase.setListener(ShopButtonBubbleListener(this))
            }

            val consultShowCase = ShowCaseBuilder(requireActivity())
            consultShowCase.setTitle("درخواست مشاوره در مورد گیاه")
            consultShowCase.setTarget(view.findViewById<ImageView>(R.id.buttonRequestConsulate))
            consultShowCase.setDescription("با لمس این دکمه می توانید درخواست مشاوره برای گیاه مورد نظر ثبت کنید.")
            consultShowCase.setArrowPosition(ArrowPosition.LEFT)
            consultShowCase.setListener(ShowCaseCloseListener())
            // Bubbles are added as favourite, garden, consult, then shop, so the shop bubble and
            // its temporary button come last even though the shop bubble was built before the
            // consult bubble.
            val showCaseSequence = ShowCaseSequence()
            showCaseSequence.add(favoriteShowCase)
            showCaseSequence.add(gardenShowCase)
            showCaseSequence.add(consultShowCase)
            showCaseSequence.add(shopShowCase)
            showCaseSequence.start(DEFAULT_POSITION)
            /**
             * this code is here because i don't want to show showcase again and again
             */
            settings.setGuidancePlantShown(true)
        }

    }

    /**
     * Opens the image viewer with the full media list under "data" and the adapter-supplied index
     * under "id", started from the hosting activity.
     */
    override fun onImageClick(media: ArrayList<Media>, id: Int) {
        with(Intent(requireActivity(), ShowImageActivity::class.java)) {
            this.putExtra("data", media)
            this.putExtra("id", id)
            requireActivity().startActivity(this)
        }
    }

}
