package com.dorteza.data.model

/**
 * One server setting: key is e.g. "consulate_price", "support", "about", "privacy_policy" or
 * "terms_of_use".
 */
data class Setting(
    val key: String,
    val value: String
)
