package com.dorteza

import app.login.LoginViewModel
import org.koin.core.scope.Scope

object ViewModelProviderM : (Scope, df.a_2) -> LoginViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) = LoginViewModel(scope.get())
}
