/*
 * Holds the profile fields decoded for a user: full_name and avatar_url come through
 * SerializedName, and id is private with no accessor. Equality and hashing cover all five fields.
 */
package com.dorteza.data.model

import com.google.gson.annotations.SerializedName

class OwnUser {
    private var id = 0
    @SerializedName("full_name") var name: String? = null
        private set
    var username: String? = null
        private set
    lateinit var mobile: String
        private set
    @SerializedName("avatar_url") var avatarUrl: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OwnUser) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (username != other.username) return false
        if (mobile != other.mobile) return false
        if (avatarUrl != other.avatarUrl) return false

        return true
    }

    /**
     * Null name, username or avatarUrl each add 0, matching equals, which treats two nulls as
     * equal. Because mobile is lateinit, this method, equals and toString throw if mobile was
     * never set.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + mobile.hashCode()
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OwnUser(id=$id, name=$name, username=$username, mobile=$mobile, avatarUrl=$avatarUrl)"
    }


}
