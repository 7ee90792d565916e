/*
 * Sets the image config's maxSide to 1500, enables keepSmaller, and sets mode 0.
 */
package com.dorteza.feature.ai

import config.ConcreteConfig

object AiImageSizeConfigurator : Function1<ConcreteConfig, Unit> {

    override fun invoke(config: ConcreteConfig) {
        config.maxSide = 1500f
        config.keepSmaller = true
        config.mode = 0
    }
}
