package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

data class PlantPropertyType(
    val id: Int,
    val en_name: String,
    val fa_name: String,
    val message: String?,
    val units: String
) : Parcelable {
    /**
     * Field order must match writeToParcel. Only message may be null; a null en_name, fa_name or
     * units fails the !! on read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!
    )

    /**
     * PlantProperty calls this directly, so these fields sit inline inside that parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(en_name)
        out.writeString(fa_name)
        out.writeString(message)
        out.writeString(units)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlantPropertyType> {
            override fun createFromParcel(parcel: Parcel): PlantPropertyType = PlantPropertyType(parcel)
            override fun newArray(size: Int): Array<PlantPropertyType?> = arrayOfNulls(size)
        }
    }
}
