package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Fields are written and read in declaration order; min, max, periodType and unit may be null,
 * while unitFa and isEnabled may not.
 */
data class PlantProperty(
    val id : Int,
    val min: String?,
    val max: String?,
    @SerializedName("period_type") val periodType: String?,
    val unit: String?,
    @SerializedName("unit_fa") val unitFa: String,
    @SerializedName("is_enabled") val isEnabled: String,
    val type: PlantPropertyType?
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly. A null unitFa or isEnabled fails the !!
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
        out.writeString(periodType)
        out.writeString(unit)
        out.writeString(unitFa)
        out.writeString(isEnabled)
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
