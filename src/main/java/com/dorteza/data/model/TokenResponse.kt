package com.dorteza.data.model

/**
 * Pairs an access token with an OwnUser; neither may be null.
 */
data class TokenResponse(
    val access_token : String ,
    val user : OwnUser
)
