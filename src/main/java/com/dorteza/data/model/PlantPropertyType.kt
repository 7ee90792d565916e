/*
 * Gson fills a property type from JSON fields such as en_name and fa_name, and the Parcel
 * constructor reads back exactly what writeToParcel writes: id, three required strings, then the
 * nullable message. PlantProperty writes this type inline after a 1 marker and rebuilds it through
 * the same constructor.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlantPropertyType(
    val id: Int,
    @SerializedName("en_name") val enName: String,
    @SerializedName("fa_name") val faName: String,
    val message: String?,
    val units: String
) : Parcelable {
    /**
     * Field order must match writeToParcel. Only message may be null; a null enName, faName or
     * units fails the !! on read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(enName)
        out.writeString(faName)
        // writeString accepts null, so a missing message round-trips as null.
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
