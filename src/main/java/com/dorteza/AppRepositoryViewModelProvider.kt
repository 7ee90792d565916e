/*
 * Creates an AppRepositoryViewModel, resolving its one constructor argument from the Koin scope by
 * its declared type.
 */
package com.dorteza

import favorite.AppRepositoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppRepositoryViewModelProvider : (Scope, ParametersHolder) -> AppRepositoryViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = AppRepositoryViewModel(scope.get())
}
