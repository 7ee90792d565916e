/*
 * Koin factory that builds a CategoryAdapter from the shared ImageLoader and the application
 * context of the App passed at registration; parameters go unused.
 */
package com.dorteza

import app.forum.CategoryAdapter
import app.image.ImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoryAdapterFactory(val app: App) : (Scope, ParametersHolder) -> CategoryAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CategoryAdapter =
        CategoryAdapter(
            scope.get<ImageLoader>(),
            app.applicationContext,
        )
}
