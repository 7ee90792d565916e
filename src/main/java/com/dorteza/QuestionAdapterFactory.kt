/*
 * Supplies Koin with a QuestionAdapter built from the scope's ImageLoader and the application
 * context of the App given at construction, ignoring parameters.
 */
package com.dorteza

import app.forum.QuestionAdapter
import app.image.ImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class QuestionAdapterFactory(val app: App) : (Scope, ParametersHolder) -> QuestionAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QuestionAdapter =
        QuestionAdapter(scope.get<ImageLoader>(), app.applicationContext)
}
