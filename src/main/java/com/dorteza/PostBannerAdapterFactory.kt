/*
 * Creates a PostBannerAdapter, resolving its only constructor argument from the Koin scope by
 * type.
 */
package com.dorteza

import app.media.picker.PostBannerAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PostBannerAdapterFactory : (Scope, ParametersHolder) -> PostBannerAdapter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PostBannerAdapter(scope.get())
}
