/*
 * Creates a ProfileViewModel, resolving both of its constructor arguments from the Koin scope by
 * type.
 */
package com.dorteza

import viewmodel.ProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProfileViewModelProvider : (Scope, ParametersHolder) -> ProfileViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ProfileViewModel(scope.get(), scope.get())
}
