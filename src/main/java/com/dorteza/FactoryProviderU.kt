package com.dorteza

import app.media.picker.ImageSliderAdapter
import org.koin.core.scope.Scope

object FactoryProviderU : (Scope, df.a_2) -> ImageSliderAdapter {
    override fun invoke(scope: Scope, parameters: df.a_2) = ImageSliderAdapter(scope.get())
}
