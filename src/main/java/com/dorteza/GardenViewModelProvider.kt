/*
 * Creates a GardenViewModel, with its one constructor argument resolved by type from the Koin
 * scope.
 */
package com.dorteza

import app.garden.reminder.GardenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GardenViewModelProvider : (Scope, ParametersHolder) -> GardenViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GardenViewModel(scope.get())
}
