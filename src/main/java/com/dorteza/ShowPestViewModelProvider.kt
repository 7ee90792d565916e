/*
 * Creates a ShowPestViewModel from the Bundle passed as the first injection parameter and one
 * dependency resolved from the Koin scope.
 */
package com.dorteza

import android.os.Bundle
import app.pests.ShowPestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ShowPestViewModelProvider : (Scope, ParametersHolder) -> ShowPestViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ShowPestViewModel(parameters.elementAt<Bundle>(0, Bundle::class), scope.get())
}
