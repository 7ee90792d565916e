package com.dorteza

import app.image.ImageViewLoader
import org.koin.core.scope.Scope

object EmptyStateSingletonProvider : (Scope, df.a_2) -> ImageViewLoader {
    override fun invoke(scope: Scope, parameters: df.a_2) = ImageViewLoader()
}
