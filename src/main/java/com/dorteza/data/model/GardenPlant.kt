/*
 * Links a plant to a user by their ids and parcels the three ints in the order id, plantId,
 * userId.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GardenPlant(
    val id: Int,
    @SerializedName("plant_id") val plantId: Int,
    @SerializedName("user_id") val userId: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * This order must match the constructor. All three values are ints, so swapping plantId and
     * userId would silently swap the values and raise no error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(plantId)
        parcel.writeInt(userId)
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
