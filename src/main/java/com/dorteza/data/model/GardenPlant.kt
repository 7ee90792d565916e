package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

data class GardenPlant(
    val id: Int,
    val plant_id: Int,
    val user_id: Int
) : Parcelable {
    /**
     * All three fields are Int, so a mismatch with the write order would silently swap ids rather
     * than fail.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(plant_id)
        parcel.writeInt(user_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GardenPlant> {
        override fun createFromParcel(parcel: Parcel): GardenPlant {
            return GardenPlant(parcel)
        }

        override fun newArray(size: Int): Array<GardenPlant?> {
            return arrayOfNulls(size)
        }
    }
}
