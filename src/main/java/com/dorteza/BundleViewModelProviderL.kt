package com.dorteza

import android.os.Bundle
import app.pests.ShowPestViewModel
import org.koin.core.scope.Scope

object BundleViewModelProviderL : (Scope, df.a_2) -> ShowPestViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        ShowPestViewModel(parameters.a<Bundle>(0, Bundle::class), scope.get())
}
