package com.dorteza.feature.profile

import crop.CropOptions

object CropOptionsConfigurator : (CropOptions) -> Unit {
    /**
     * Applied to each CropOptions it receives, asking for a size of 1500.
     */
    override fun invoke(c: CropOptions) {
        c.size = 1500f
        c.unit = 0
        c.isRequestedSizeOptions = true
    }
}
