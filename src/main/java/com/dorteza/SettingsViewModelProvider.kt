package com.dorteza

import app.settings.SettingsViewModel
import org.koin.core.scope.Scope

object SettingsViewModelProvider : (Scope, df.a_2) -> SettingsViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        SettingsViewModel(scope.get(), scope.get(), scope.get())
}
