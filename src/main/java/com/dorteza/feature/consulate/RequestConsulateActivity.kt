/*
 * Collects a consultation request (name, mobile, request text, an optional plant and a number of
 * 30-minute slots), validates it and submits it through the view model's data manager. The plant
 * comes from the "data" intent extra or from a bottom sheet that calls back onPlantSelected.
 * slotCount is shared state changed by the two nested click listeners, and each change re-renders
 * the duration and price through updateTotalPrice. A valid submit sets requestRunning to true and
 * hands the result to PurchaseRedirectCallback; doFinally resets the flag, and the observer on
 * requestRunning drives the loading state.
 */
package com.dorteza.feature.consulate

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.common.BaseImageView
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.Plant
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.media.picker.BaseView
import app.media.picker.applySchedulers
import app.media.picker.isNetworkAvailable
import app.media.picker.setDebouncedClickListener
import app.image.ImageLoader
import org.koin.android.ext.android.inject
import plantselect.PlantSelectListener
import plantselect.PlantSelectSheet
import viewmodel.ConsultViewModel

class RequestConsulateActivity () : BaseActivity(), PlantSelectListener  {

    val imageLoader: ImageLoader by inject()
    val consultViewModel: ConsultViewModel by inject()

    var selectedPlant: Plant? = null

    // Number of 30-minute consultation slots requested
    @JvmField
    var slotCount : Int = 1

    /**
     * Built once per activity and used by PurchaseRedirectCallback to open the payment page.
     */
    val customTabsIntent : CustomTabsIntent = CustomTabsIntent.Builder().build()

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_request_consulate)

        // A plant passed in by the launching screen preselects it; without the extra,
        // selectedPlant stays null until the sheet reports a choice.
        val plant = intent.extras?.get("data") as Plant?
        if (plant != null) {
            onPlantSelected(plant)
        }

        val buttonSelect : LinearLayout = findViewById(R.id.button_select_plant)
        buttonSelect.setDebouncedClickListener {
            val plantSelectSheet: PlantSelectSheet = PlantSelectSheet()
            // The sheet reports the chosen plant back through onPlantSelected.
            plantSelectSheet.plantSelectListener = this
            plantSelectSheet.show(supportFragmentManager, "ModalBottomSheet")
        }

        imageLoader.loadResId(findViewById<BaseImageView>(R.id.selectedPlantImageView), R.drawable.plant_logo)

        findViewById<BaseToolbar>(R.id.mainToolBarC).run {
            this.title = "درخواست مشاوره"
            this.onBackButtonClickListener = View.OnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // Name and mobile are prefilled from stored values so a returning user can submit without
        // retyping.
        findViewById<TextInputEditText>(R.id.fullNameEtC).setText(consultViewModel.dataManager.getFullName())
        findViewById<TextInputEditText>(R.id.mobileEtC).setText(consultViewModel.dataManager.getMobile())

        findViewById<ImageButton>(R.id.downCountPlant).run {
            this.setOnClickListener(SlotDecreaseListener(this@RequestConsulateActivity))
        }

        findViewById<ImageButton>(R.id.upCountPlant).setOnClickListener(
            SlotIncreaseListener(this@RequestConsulateActivity))


        val payAndSubmitButton : MaterialButton = findViewById(R.id.payAndSubmitButton)
        payAndSubmitButton.setDebouncedClickListener {
            // All three errors are cleared first so messages from an earlier attempt don't linger
            // after the field is corrected.
            findViewById<TextInputLayout>(R.id.fullNameTiC).error = null
            findViewById<TextInputLayout>(R.id.mobileTiC).error = null
            findViewById<TextInputLayout>(R.id.requestTiC).error = null
            val fullNameString = findViewById<TextInputLayout>(R.id.fullNameTiC).editText?.text.toString()
            val mobileString = findViewById<TextInputLayout>(R.id.mobileTiC).editText?.text.toString()
            val requestString = findViewById<TextInputLayout>(R.id.requestTiC).editText?.text.toString()
            // Plant and slot count are read at click time, so later changes don't affect the
            // request already sent.
            val plantId = selectedPlant?.id
            val requestedSlots = slotCount

            var valid = true
            // Each field is checked independently rather than stopping at the first failure, so
            // every problem shows at once.
            if (fullNameString.isEmpty()) {
                valid = false
                findViewById<TextInputLayout>(R.id.fullNameTiC).error = "نام و نام خانوادگی را وارد کنید"
            }
            if (mobileString.isEmpty()) {
                valid = false
                findViewById<TextInputLayout>(R.id.mobileTiC).error = "شماره موبایل را وارد کنید"
            } else if (mobileString.length != 11 || mobileString[0] != '0') {
                valid = false
                findViewById<TextInputLayout>(R.id.mobileTiC).error = "شماره موبایل باید با صفر شروع شود و 11 رقم باشد"
            }
            if (requestString.isEmpty()) {
                valid = false
                findViewById<TextInputLayout>(R.id.requestTiC).error = "متن درخواست را وارد کنید"
            }

            if (valid) {
                // Validation errors take precedence; the network check runs only once every field
                // passes.
                if (isNetworkAvailable(this)) {
                    consultViewModel.requestRunning.value = true
                    // When no plant was selected, plantId is null and 0 is sent in its place.
                    consultViewModel.dataManager.requestConsultation(
                            requestedSlots,
                            mobileString,
                            fullNameString,
                            requestString,
                            plantId ?: 0)
                        .applySchedulers()
                        .doFinally { consultViewModel.requestRunning.value = false }
                        .subscribe(PurchaseRedirectCallback(this, consultViewModel.disposables))
                } else {
                    showNoInternetDialog()
                }
            }


        }

        // Renders the starting state before any click, e.g. 30 minutes for the default single
        // slot.
        updateTotalPrice(slotCount)

        // Tied to this activity's lifecycle, so the loading state follows requestRunning set by
        // the submit and its doFinally.
        consultViewModel.requestRunning.observe(this) { isLoading ->
            BaseView.BaseViewHelper.setLoadingState(this, isLoading)
        }

        findViewById<TextView>(R.id.consulate_des).text = "زمان لازم برای مشاوره را انتخاب کنید، حداقل زمان 30 دقیقه است و به صورت بازه های 30 دقیقه قابل افزایش است. هزینه مشاوره هر 30 دقیقه  "+ consultViewModel.dataManager.getConsultationPrice() + " تومان می باشد."

    }

    /**
     * Worked example: 3 slots with a stored price of "150000" shows 90 minutes and a total of
     * 450000; a non-numeric price gives a total of 0.
     */
    fun updateTotalPrice(slots: Int) {

        findViewById<TextView>(R.id.plantCountTxtView).text = "${(slots * 30)} دقیقه "
        // The price is empty until the server settings are stored; it then counts as 0.
        val finalTotalPrice = (consultViewModel.dataManager.getConsultationPrice().toIntOrNull() ?: 0) * slots
        val finalTotalPriceString = "$finalTotalPrice"
        findViewById<TextView>(R.id.totalConsulatePrice).text = "مجموع هزینه مشاوره : $finalTotalPriceString تومان"
    }

    override fun onPlantSelected(plant: Plant) {

        this.selectedPlant = plant
        findViewById<TextView>(R.id.selectedPlantName).text = plant.faName
        // Shows the plant's first media image, which replaces the default logo loaded in onCreate.
        imageLoader.loadUrl( findViewById(R.id.selectedPlantImageView) , plant.media[0].url)

    }

    /**
     * Has no upper bound, so the count and total grow with every click.
     */
    private class SlotIncreaseListener(
        val activity: RequestConsulateActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.slotCount = (activity.slotCount + 1)

            activity.updateTotalPrice(activity.slotCount)
        }
    }

    private class SlotDecreaseListener(
        val activity: RequestConsulateActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Keeps at least one slot: at 1, a click changes nothing and the display is not
            // refreshed.
            if (activity.slotCount >= 2) {
                activity.slotCount = (activity.slotCount - 1)
                activity.updateTotalPrice(activity.slotCount)
            }
        }


    }
}
