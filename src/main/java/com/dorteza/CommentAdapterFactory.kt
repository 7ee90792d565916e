/*
 * Creates a CommentAdapter from one dependency resolved by type from the scope and the application
 * context of the App given here.
 */
package com.dorteza

import app.comment.CommentAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CommentAdapterFactory(private val app: App) : (Scope, ParametersHolder) -> CommentAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        CommentAdapter(scope.get(), app.applicationContext)
}
