/*
 * Creates a LoginViewModel whose single constructor argument is looked up in the Koin scope.
 */
package com.dorteza

import app.login.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoginViewModelProvider : (Scope, ParametersHolder) -> LoginViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = LoginViewModel(scope.get())
}
