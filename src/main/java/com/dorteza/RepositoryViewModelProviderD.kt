package com.dorteza

import favorite.FavoriteViewModel
import org.koin.core.scope.Scope

object RepositoryViewModelProviderD : (Scope, df.a_2) -> FavoriteViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) = FavoriteViewModel(scope.get())
}
