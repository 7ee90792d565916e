package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

data class Media(
    val id: Int,
    val model: String,
    val model_id: Int,
    val name: String,
    val original_name: String,
    val url: String,
    val file_extension: String
) : Parcelable {
    /**
     * The order int, String, int, then four Strings must mirror writeToParcel. Each readString()!!
     * throws if a null string was read at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(model)
        parcel.writeInt(model_id)
        parcel.writeString(name)
        parcel.writeString(original_name)
        parcel.writeString(url)
        parcel.writeString(file_extension)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            return Media(parcel)
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }
}
