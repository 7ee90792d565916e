/*
 * Carries a message string together with an OwnUser, both read by field name.
 */
package com.dorteza.data.model

data class UpdateProfileResponse (
    val message : String ,
    val user : OwnUser
        )
