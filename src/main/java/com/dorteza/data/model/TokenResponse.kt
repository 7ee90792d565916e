/*
 * Pairs an access token, read from the JSON access_token field, with an OwnUser.
 */
package com.dorteza.data.model

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("access_token") val accessToken : String ,
    val user : OwnUser
)
