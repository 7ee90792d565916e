package com.dorteza

import app.media.picker.PostBannerAdapter
import org.koin.core.scope.Scope

object FactoryProviderX : (Scope, df.a_2) -> PostBannerAdapter {
    override fun invoke(scope: Scope, parameters: df.a_2) = PostBannerAdapter(scope.get())
}
