package mappers

import app.pests.PestsViewModel
import com.dorteza.data.model.Pest
import io.reactivex.rxjava3.functions.Consumer

/**
 * Ends the loading state once the stored pests are read.
 */
class PestsLoadedConsumer(val viewModel: PestsViewModel, val kind: Int) : Consumer<List<Pest>> {

    override fun accept(pests: List<Pest>) {
        viewModel.loading.value = false
    }
}
