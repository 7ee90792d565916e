package com.dorteza.data.model

import com.google.gson.annotations.SerializedName

/**
 * The id of a stored consultation request; the payment page is opened with it.
 */
data class ConsultationRequestResponse(
    @SerializedName("consultation_request_id") val consultationRequestId: String
)
