package app.pests

import io.reactivex.rxjava3.functions.Action

/**
 * Ends the pest search's loading state when the search finishes, whatever its outcome.
 */
class PestSearchFinishedAction(val viewModel: PestsViewModel, val kind: Int) : Action {

    override fun run() {
        viewModel.loadingState.value = false
    }
}
