package com.dorteza

import app.comment.ReplyAdapter
import org.koin.core.scope.Scope

class FactoryWithContextF(private val app: App) : (Scope, df.a_2) -> ReplyAdapter {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        ReplyAdapter(scope.get(), app.applicationContext)
}
