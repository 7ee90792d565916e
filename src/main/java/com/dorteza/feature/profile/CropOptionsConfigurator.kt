package com.dorteza.feature.profile

import config.ConcreteConfig

object CropOptionsConfigurator : (ConcreteConfig) -> Unit {
    /**
     * Applied to each ConcreteConfig it receives, asking for a size of 1500.
     */
    override fun invoke(c: ConcreteConfig) {
        c.maxSide = 1500f
        c.mode = 0
        c.keepSmaller = true
    }
}
