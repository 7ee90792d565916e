/*
 * Creates a PlantAdapter with its single dependency looked up by type in the Koin scope.
 */
package com.dorteza

import plants.PlantAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlantAdapterFactory : (Scope, ParametersHolder) -> PlantAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PlantAdapter(scope.get())
}
