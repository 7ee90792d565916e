/*
 * Creates a PostDetailViewModel from the Bundle the caller must pass as the first injection
 * parameter, plus one scope-resolved dependency.
 */
package com.dorteza

import android.os.Bundle
import app.viewmodel.PostDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PostDetailViewModelProvider :
    (Scope, ParametersHolder) -> PostDetailViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        PostDetailViewModel(parameters.elementAt<Bundle>(0, Bundle::class), scope.get())
}
