/*
 * Creates a CategoriesAdapter from one scope-resolved dependency and the application context of
 * the App passed to this factory.
 */
package com.dorteza

import plants.CategoriesAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoriesAdapterFactory(private val app: App) : (Scope, ParametersHolder) -> CategoriesAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        CategoriesAdapter(scope.get(), app.applicationContext)
}
