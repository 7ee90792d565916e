package com.dorteza

import app.plant.PlantsViewModel
import org.koin.core.scope.Scope

object RepositoryViewModelProviderH : (Scope, df.a_2) -> PlantsViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) = PlantsViewModel(scope.get())
}
