package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

data class User(
    val id: Int,
    val full_name: String?,
    val username: String?,
    val avatar_url: String?
): Parcelable {
    /**
     * Only id is non-null. Null full_name, username or avatar_url values write and read back as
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
        out.writeString(full_name)
        out.writeString(username)
        out.writeString(avatar_url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User = User(parcel)
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
