package com.dorteza

import app.forum.ForumViewModel
import org.koin.core.scope.Scope

object ViewModelProviderMO : (Scope, df.a_2) -> ForumViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) = ForumViewModel(scope.get())
}
