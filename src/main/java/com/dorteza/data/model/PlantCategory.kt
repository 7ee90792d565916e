package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

data class PlantCategory(
    val id: Int,
    val fa_name: String,
    val en_name: String,
    val icon_url: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlantCategory> = object : Parcelable.Creator<PlantCategory> {
            // Arguments are read in constructor order, which matches writeToParcel: id, then
            // fa_name, en_name and icon_url. Any null string throws on !!.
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

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this in step with createFromParcel's order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(fa_name)
        dest.writeString(en_name)
        dest.writeString(icon_url)
    }
}
