package com.dorteza.feature.profile

import config.ConcreteConfig

object AvatarSizeConfigurator : (ConcreteConfig) -> Unit {
    /**
     * Applied to each ConcreteConfig it receives, asking for a size of 1500.
     */
    override fun invoke(config: ConcreteConfig) {
        config.maxSide = 1500f
        config.mode = 0
        config.keepSmaller = true
    }
}
