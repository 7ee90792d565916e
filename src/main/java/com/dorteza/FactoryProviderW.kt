package com.dorteza

import app.media.picker.SquareImageSliderAdapter
import org.koin.core.scope.Scope

object FactoryProviderW : (Scope, df.a_2) -> SquareImageSliderAdapter {
    override fun invoke(scope: Scope, parameters: df.a_2) =
        SquareImageSliderAdapter(scope.get())
}
