/*
 * Holds one AI result: a name, a prediction string and its Plant data.
 */
package com.dorteza.data.model

data class AiElementResponse(
    var name: String,
    var prediction: String,
    var data: Plant
)
