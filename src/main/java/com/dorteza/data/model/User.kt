/*
 * A user has an id and an optional full name, username and avatar URL, mapped from JSON full_name
 * and avatar_url by Gson and passed between components as a Parcel. writeToParcel and the Parcel
 * constructor share one field order, and CREATOR builds instances through that constructor, so
 * adding a field means changing both together.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class User(
    val id: Int,
    @SerializedName("full_name") val name: String?,
    val username: String?,
    @SerializedName("avatar_url") val avatarUrl: String?
): Parcelable {
    /**
     * Only id is non-null. Null name, username or avatarUrl values write and read back as
     * null. Order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(username)
        out.writeString(avatarUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User = User(parcel)
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
