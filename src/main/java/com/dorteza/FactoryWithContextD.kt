package com.dorteza

import app.plant.CategoriesAdapter
import org.koin.core.scope.Scope

class FactoryWithContextD(private val app: App) : (Scope, df.a_2) -> CategoriesAdapter {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        CategoriesAdapter(scope.get(), app.applicationContext)
}
