/*
 * Creates an ImageSliderAdapter, resolving its only constructor argument from the Koin scope by
 * type.
 */
package com.dorteza

import app.media.picker.ImageSliderAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ImageSliderAdapterFactory : (Scope, ParametersHolder) -> ImageSliderAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ImageSliderAdapter(scope.get())
}
