package com.dorteza

import favorite.AppRepositoryViewModel
import org.koin.core.scope.Scope

object RepositoryViewModelProviderC : (Scope, df.a_2) -> AppRepositoryViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) = AppRepositoryViewModel(scope.get())
}
