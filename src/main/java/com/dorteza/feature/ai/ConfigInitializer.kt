package com.dorteza.feature.ai

import config.ConcreteConfig

object ConfigInitializer : Function1<ConcreteConfig, Unit> {

    /**
     * Sets fixed values on the given config each time it runs.
     */
    override fun invoke(concrete: ConcreteConfig) {
        concrete.durationMs = 1500f
        concrete.isEnabled = true
        concrete.mode = 0
    }
}
