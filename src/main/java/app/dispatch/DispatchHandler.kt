package app.dispatch

import androidx.lifecycle.Observer
import app.garden.plant.PlantQuestionsFragment
import app.garden.plant.PlantQuestionsViewModel
import com.dorteza.feature.ai.AiActivity
import io.reactivex.rxjava3.functions.Action

/**
 * Shared callback whose behaviour is chosen by [kind]; [target] is the object it acts on.
 * Kind 3: the AI screen shows its not-found dialog when the Boolean is true.
 * Kind 14: the plant questions tab's loading overlay follows the Boolean.
 * Kind 15: a questions request has ended, so the view model stops loading.
 */
class DispatchHandler(private val target: Any, private val kind: Int) : Observer<Any?>, Action {

    override fun onChanged(value: Any?) {
        when (kind) {
            3 -> if (value as Boolean) (target as AiActivity).showNotFoundDialog()
            14 -> (target as PlantQuestionsFragment).setLoadingState(value as Boolean)
        }
    }

    override fun run() {
        when (kind) {
            15 -> (target as PlantQuestionsViewModel).loading.value = false
        }
    }
}
