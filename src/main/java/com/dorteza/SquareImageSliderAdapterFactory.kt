/*
 * Creates a SquareImageSliderAdapter, whose one constructor argument is looked up by type in the
 * Koin scope. The parameters go unused.
 */
package com.dorteza

import app.media.picker.SquareImageSliderAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SquareImageSliderAdapterFactory : (Scope, ParametersHolder) -> SquareImageSliderAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SquareImageSliderAdapter(scope.get())
}
