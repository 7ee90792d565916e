package com.dorteza

import app.garden.reminder.GardenViewModel
import org.koin.core.scope.Scope

object ViewModelProviderR : (Scope, df.a_2) -> GardenViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        GardenViewModel(scope.get())
}
