package com.dorteza

import app.garden.plant.PlantCommentViewModel
import org.koin.core.scope.Scope

object ViewModelProviderO : (Scope, df.a_2) -> PlantCommentViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) = PlantCommentViewModel(scope.get())
}
