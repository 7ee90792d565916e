package com.dorteza

import app.plant.PlantAdapter
import org.koin.core.scope.Scope

object FactoryProviderT : (Scope, df.a_2) -> PlantAdapter {
    override fun invoke(scope: Scope, parameters: df.a_2) = PlantAdapter(scope.get())
}
