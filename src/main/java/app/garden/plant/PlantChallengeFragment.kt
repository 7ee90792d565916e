/*
 * Shows a plant's challenge screen. The plant travels in the arguments Bundle under "data", and
 * the layout is inflated as is. After a 350 ms delay, the view is handed to a ChallengeRunnable
 * posted on the inherited handler.
 */
package app.garden.plant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.media.picker.BaseFragment
import com.dorteza.R
import com.dorteza.data.model.Plant

class PlantChallengeFragment() : BaseFragment() {
    constructor(plant: Plant) : this() {
        arguments = Bundle().apply { putParcelable("data", plant) }
    }
    /**
     * requireArguments throws if the fragment was made with the no-arg constructor and no Bundle,
     * and !! throws if "data" is absent.
     */
    val plant: Plant get() = requireArguments().getParcelable("data")!!

    @JvmField
    var challengeWebView: WebView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_plant_challenge, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        handler.postDelayed(ChallengeRunnable(this, view, 0), 350)
    }
}
