package app.garden.plant

import android.view.View
import android.widget.ImageView
import app.showcase.BubbleShowCase
import app.showcase.ShowCaseListener
import com.dorteza.R

/**
 * Every bubble outcome does the same three steps: dismiss, hide the shop button, and
 * setGuidancePlantShown(true). The button is therefore hidden however the tour ends. requireView throws if
 * the fragment's view is already gone.
 */
class ShopButtonBubbleListener(private val plantFragment: PlantIntroductionFragment) : ShowCaseListener {
    override fun onNextBubble(bubbleShowCase: BubbleShowCase) {
        bubbleShowCase.dismiss()
        plantFragment.requireView().findViewById<ImageView>(R.id.buttonShopPlant).visibility =
            View.GONE
        plantFragment.settings.setGuidancePlantShown(true)
    }

    override fun onPreviousBubble(bubbleShowCase: BubbleShowCase) {
        bubbleShowCase.dismiss()
        plantFragment.requireView().findViewById<ImageView>(R.id.buttonShopPlant).visibility =
            View.GONE
        plantFragment.settings.setGuidancePlantShown(true)
    }

    override fun onBubbleClicked(bubbleShowCase: BubbleShowCase) {
        bubbleShowCase.dismiss()
        plantFragment.requireView().findViewById<ImageView>(R.id.buttonShopPlant).visibility =
            View.GONE
        plantFragment.settings.setGuidancePlantShown(true)
    }

    override fun onBubbleSkipped(bubbleShowCase: BubbleShowCase) {
        bubbleShowCase.dismiss()
        plantFragment.requireView().findViewById<ImageView>(R.id.buttonShopPlant).visibility =
            View.GONE
        plantFragment.settings.setGuidancePlantShown(true)
    }
}
