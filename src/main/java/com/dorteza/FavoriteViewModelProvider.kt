/*
 * Creates a FavoriteViewModel whose single dependency Koin resolves from the scope by its
 * parameter type.
 */
package com.dorteza

import favorite.FavoriteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FavoriteViewModelProvider : (Scope, ParametersHolder) -> FavoriteViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = FavoriteViewModel(scope.get())
}
