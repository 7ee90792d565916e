/*
 * Holds a plant category with its icon URL. Gson reads it from JSON and it is passed as a
 * Parcelable using a fixed four-field layout.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlantCategory(
    val id: Int,
    @SerializedName("fa_name") val faName: String,
    @SerializedName("en_name") val enName: String,
    @SerializedName("icon_url") val iconUrl: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlantCategory> = object : Parcelable.Creator<PlantCategory> {
            // Arguments are read in constructor order, which matches writeToParcel: id, then
            // faName, enName and iconUrl. Any null string throws on !!.
            override fun createFromParcel(source: Parcel): PlantCategory {
                return PlantCategory(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PlantCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * These writes must stay in constructor order, because createFromParcel reads its arguments in
     * that order. Any new field must be added at the same position in both places, or every read
     * after it shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(faName)
        dest.writeString(enName)
        dest.writeString(iconUrl)
    }
}
