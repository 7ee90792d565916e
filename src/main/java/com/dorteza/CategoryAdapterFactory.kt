package com.dorteza

import app.forum.CategoryAdapter
import app.image.ImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored; the adapter gets applicationContext instead of an Activity.
 */
class ImageClipFactory(val app: App) : (Scope, ParametersHolder) -> CategoryAdapter {
    override fun invoke(t1: Scope, t2: ParametersHolder): CategoryAdapter =
        CategoryAdapter(
            t1.get<ImageLoader>(),
            app.applicationContext,
        )
}
