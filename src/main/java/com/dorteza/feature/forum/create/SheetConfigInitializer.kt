package com.dorteza.feature.forum.create

import config.SheetConfig

/**
 * Each call overwrites these three settings with fixed values. The height is in pixels.
 */
object SheetConfigInitializer : Function1<SheetConfig, Unit> {
    override fun invoke(sheetConfig: SheetConfig) {
        sheetConfig.heightPx = 1500F
        sheetConfig.mode = 0
        sheetConfig.enabled = true
    }
}
