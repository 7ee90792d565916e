/*
 * Builds an AiResultViewModel for Koin from the scope's UserSession and LongTimeoutApiService,
 * both registered as singletons in App; call parameters are ignored.
 */
package com.dorteza

import app.airesult.AiResultViewModel
import app.network.LongTimeoutApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.UserSession

object AiResultViewModelProvider : (Scope, ParametersHolder) -> AiResultViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AiResultViewModel =
        AiResultViewModel(scope.get<UserSession>(), scope.get<LongTimeoutApiService>())
}
