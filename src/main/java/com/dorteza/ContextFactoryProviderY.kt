package com.dorteza

import app.plant.PlantSearchHelper
import org.koin.core.scope.Scope

class ContextFactoryProviderY(private val app: App) : (Scope, df.a_2) -> PlantSearchHelper {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        PlantSearchHelper(app.applicationContext)
}
