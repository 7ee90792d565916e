/*
 * Creates a PlantPropertyAdapter from the application context of the App given to this factory.
 * The scope and parameters go unused.
 */
package com.dorteza

import app.plant.property.PlantPropertyAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlantPropertyAdapterFactory(private val app: App) : (Scope, ParametersHolder) -> PlantPropertyAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        PlantPropertyAdapter(app.applicationContext)
}
