/*
 * Creates a PlantsViewModel with its one dependency taken from the Koin scope by type.
 */
package com.dorteza

import plants.PlantsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlantsViewModelProvider : (Scope, ParametersHolder) -> PlantsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PlantsViewModel(scope.get())
}
