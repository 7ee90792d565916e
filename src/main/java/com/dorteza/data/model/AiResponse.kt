package com.dorteza.data.model

import com.google.gson.annotations.SerializedName

/**
 * result holds one entry per prediction, and aiRequestId identifies the request they came from.
 */
data class AiResponse(
    @SerializedName("ai_request_id") var aiRequestId: Int,
    @SerializedName("need_feedback") var needFeedback: Boolean,
    var result: List<AiElementResponse>
)
