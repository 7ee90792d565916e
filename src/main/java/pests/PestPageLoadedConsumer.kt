package pests

import app.pests.PestsViewModel
import com.dorteza.data.model.PestPaginate
import io.reactivex.rxjava3.functions.Consumer

/**
 * Ends the first page's loading state once the server answers.
 */
class PestPageLoadedConsumer(val viewModel: PestsViewModel, val kind: Int) : Consumer<PestPaginate> {

    override fun accept(page: PestPaginate) {
        viewModel.loading.value = false
    }
}
