package com.dorteza

import app.image.ImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.garden.plant.PlantCommentAdapter

/**
 * Passes applicationContext, so this argument never keeps an Activity alive.
 */
class PhotoSourceFactory(val app: App) : (Scope, ParametersHolder) -> PlantCommentAdapter {
    override fun invoke(t1: Scope, t2: ParametersHolder): PlantCommentAdapter =
        PlantCommentAdapter(
            t1.get<ImageLoader>(),
            app.applicationContext,
        )
}
