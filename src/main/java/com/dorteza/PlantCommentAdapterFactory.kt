/*
 * Creates a PlantCommentAdapter each time Koin resolves one, combining the shared ImageLoader from
 * the scope with the App's application context; call parameters are ignored.
 */
package com.dorteza

import app.image.ImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.garden.plant.PlantCommentAdapter

class PlantCommentAdapterFactory(val app: App) : (Scope, ParametersHolder) -> PlantCommentAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlantCommentAdapter =
        PlantCommentAdapter(
            scope.get<ImageLoader>(),
            app.applicationContext,
        )
}
