package com.dorteza

import android.os.Bundle
import app.viewmodel.PostDetailViewModel
import org.koin.core.scope.Scope

object BundleViewModelProviderQ :
    (Scope, df.a_2) -> PostDetailViewModel {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        PostDetailViewModel(parameters.a<Bundle>(0, Bundle::class), scope.get())
}
