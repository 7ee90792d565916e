/*
 * Koin provider function that builds a PlantDetailViewModel for one Plant.
 */
package com.dorteza

import app.garden.plant.PlantDetailViewModel
import com.dorteza.data.model.Plant
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlantDetailViewModelProvider(private val app: App) : (Scope, ParametersHolder) -> PlantDetailViewModel {
    /**
     * The caller must pass a Plant as parameter 0; scope.get() resolves the third argument by its
     * type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        PlantDetailViewModel(app.applicationContext, parameters.elementAt<Plant>(0, Plant::class), scope.get())
}
