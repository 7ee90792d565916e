/*
 * Creates a ConsultViewModel, resolving both of its constructor arguments from the Koin scope by
 * their parameter types.
 */
package com.dorteza

import viewmodel.ConsultViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConsultViewModelProvider : (Scope, ParametersHolder) -> ConsultViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ConsultViewModel(scope.get(), scope.get())
}
