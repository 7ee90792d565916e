/*
 * Creates a ReplyAdapter from one scope-resolved dependency and the application context of the App
 * given at construction.
 */
package com.dorteza

import app.comment.ReplyAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ReplyAdapterFactory(private val app: App) : (Scope, ParametersHolder) -> ReplyAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ReplyAdapter(scope.get(), app.applicationContext)
}
