/*
 * Supplies a PestAdapter to Koin by resolving an ImageLoader from the given scope; the parameters
 * are not read.
 */
package com.dorteza

import app.image.ImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.pests.PestAdapter

object PestAdapterFactory : (Scope, ParametersHolder) -> PestAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PestAdapter =
        PestAdapter(scope.get(ImageLoader::class, null, null))
}
