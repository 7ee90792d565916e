package com.dorteza

import app.garden.plant.PostBannerViewModel
import org.koin.core.scope.Scope

object ViewModelProviderN : (Scope, df.a_2) -> PostBannerViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) = PostBannerViewModel(scope.get())
}
