package com.dorteza

import app.forum.QuestionAdapter
import app.image.ImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored; the adapter gets applicationContext, never an Activity.
 */
class ImageSourceFactory(val app: App) : (Scope, ParametersHolder) -> QuestionAdapter {
    override fun invoke(t1: Scope, t2: ParametersHolder): QuestionAdapter =
        QuestionAdapter(t1.get<ImageLoader>(), app.applicationContext)
}
