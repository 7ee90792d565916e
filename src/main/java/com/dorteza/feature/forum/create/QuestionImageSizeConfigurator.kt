package com.dorteza.feature.forum.create

import config.ConcreteConfig

/**
 * Each call overwrites these three settings with fixed values. The largest side is in pixels.
 */
object QuestionImageSizeConfigurator : Function1<ConcreteConfig, Unit> {
    override fun invoke(config: ConcreteConfig) {
        config.maxSide = 1500F
        config.mode = 0
        config.keepSmaller = true
    }
}
