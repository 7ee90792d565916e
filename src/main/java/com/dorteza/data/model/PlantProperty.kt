package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Fields are written and read in declaration order; min, max, period_type and unit may be null,
 * while unit_fa and is_enabled may not.
 */
data class PlantProperty(
    val id : Int,
    val min: String?,
    val max: String?,
    val period_type: String?,
    val unit: String?,
    val unit_fa: String,
    val is_enabled: String,
    val type: PlantPropertyType?
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly. A null unit_fa or is_enabled fails the !!
     * on read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else PlantPropertyType(parcel) }) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(min)
        out.writeString(max)
        out.writeString(period_type)
        out.writeString(unit)
        out.writeString(unit_fa)
        out.writeString(is_enabled)
        // A 0/1 flag comes before type so the reader knows whether its fields follow inline; no
        // class name is written.
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            type.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlantProperty> {
            override fun createFromParcel(parcel: Parcel): PlantProperty = PlantProperty(parcel)
            override fun newArray(size: Int): Array<PlantProperty?> = arrayOfNulls(size)
        }
    }
}
