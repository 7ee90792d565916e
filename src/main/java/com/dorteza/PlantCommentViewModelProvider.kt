/*
 * Creates a PlantCommentViewModel. Its one constructor argument is resolved from the Koin scope by
 * type.
 */
package com.dorteza

import app.garden.plant.PlantCommentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlantCommentViewModelProvider : (Scope, ParametersHolder) -> PlantCommentViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PlantCommentViewModel(scope.get())
}
