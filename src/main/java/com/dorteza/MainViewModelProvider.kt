/*
 * Creates a MainViewModel. Each of its three constructor arguments is resolved from the Koin scope
 * by type.
 */
package com.dorteza

import presentation.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MainViewModelProvider : (Scope, ParametersHolder) -> MainViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        MainViewModel(scope.get(), scope.get(), scope.get())
}
