/*
 * Creates a PestsViewModel, taking its one constructor argument from the Koin scope.
 */
package com.dorteza

import app.pests.PestsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PestsViewModelProvider : (Scope, ParametersHolder) -> PestsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PestsViewModel(scope.get())
}
