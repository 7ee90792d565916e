package com.dorteza

import app.comment.CommentAdapter
import org.koin.core.scope.Scope

class FactoryWithContextE(private val app: App) : (Scope, df.a_2) -> CommentAdapter {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        CommentAdapter(scope.get(), app.applicationContext)
}
