package com.dorteza.data.model

/**
 * The server's answer to an action that returns only a text for the user.
 */
data class MessageResponse(
    val message: String
)
