package com.dorteza

import app.pests.PestsViewModel
import org.koin.core.scope.Scope

object ViewModelProviderJ : (Scope, df.a_2) -> PestsViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) = PestsViewModel(scope.get())
}
