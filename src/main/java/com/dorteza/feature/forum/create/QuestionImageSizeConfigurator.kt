package com.dorteza.feature.forum.create

import config.ConcreteConfig

/**
 * Each call overwrites these three settings with fixed values. The height is in pixels.
 */
object SheetConfigInitializer : Function1<ConcreteConfig, Unit> {
    override fun invoke(sheetConfig: ConcreteConfig) {
        sheetConfig.maxSide = 1500F
        sheetConfig.mode = 0
        sheetConfig.keepSmaller = true
    }
}
