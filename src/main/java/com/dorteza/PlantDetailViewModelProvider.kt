package com.dorteza

import app.garden.plant.PlantDetailViewModel
import com.dorteza.data.model.Plant
import org.koin.core.scope.Scope

class PlantDetailViewModelProvider(private val app: App) : (Scope, df.a_2) -> PlantDetailViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        PlantDetailViewModel(app.applicationContext, parameters.a<Plant>(0, Plant::class), scope.get())
}
