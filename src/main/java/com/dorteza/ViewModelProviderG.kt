package com.dorteza

import viewmodel.ProfileViewModel
import org.koin.core.scope.Scope

object ViewModelProviderG : (Scope, df.a_2) -> ProfileViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        ProfileViewModel(scope.get(), scope.get())
}
