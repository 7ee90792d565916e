/*
 * Creates a PlantQuestionsViewModel, resolving its single constructor argument by type from the
 * Koin scope.
 */
package com.dorteza

import app.garden.plant.PlantQuestionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlantQuestionsViewModelProvider : (Scope, ParametersHolder) -> PlantQuestionsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PlantQuestionsViewModel(scope.get())
}
