/*
 * Supplies an ImageViewLoader as the ImageLoader. It needs nothing from the scope or from the
 * parameters.
 */
package com.dorteza

import app.image.ImageLoader
import app.image.ImageViewLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ImageLoaderSingletonProvider : (Scope, ParametersHolder) -> ImageLoader {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageLoader = ImageViewLoader()
}
