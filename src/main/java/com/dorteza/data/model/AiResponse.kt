package com.dorteza.data.model

/**
 * result holds one entry per prediction, and ai_request_id identifies the request they came from.
 */
data class AiResponse(
    var ai_request_id: Int,
    var need_feedback: Boolean,
    var result: List<AiElementResponse>
)
