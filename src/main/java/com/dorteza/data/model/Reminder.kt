/*
 * A reminder tied to a plant holds hour, min, repeat and period values, first-run and last-run
 * dates kept as separate year, month and day ints, and two flags. Gson maps the snake_case JSON
 * names, and the var fields let callers change a reminder in place. The object crosses Parcels
 * through writeToParcel and CREATOR, which must handle all sixteen fields in the same order.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Reminder(
    val id: String,
    val uniqueRequestCode: Int,
    @SerializedName("plant_id") val plantId: Int,
    val type: String,
    var hour: Int = 0,
    var min: Int = 0,
    var repeat: Int = 0,
    @SerializedName("init_run_year") var initRunYear: Int = 0,
    @SerializedName("init_run_month") var initRunMonth: Int = 0,
    @SerializedName("init_run_day") var initRunDay: Int = 0,
    @SerializedName("last_run_year") var lastRunYear: Int = 0,
    @SerializedName("last_run_month") var lastRunMonth: Int = 0,
    @SerializedName("last_run_day") var lastRunDay: Int = 0,
    var isEnable: Boolean = false,
    var isInit: Boolean = false,
    var period: Int = 1,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(uniqueRequestCode)
        out.writeInt(plantId)
        out.writeString(type)
        out.writeInt(hour)
        out.writeInt(min)
        out.writeInt(repeat)
        out.writeInt(initRunYear)
        out.writeInt(initRunMonth)
        out.writeInt(initRunDay)
        out.writeInt(lastRunYear)
        out.writeInt(lastRunMonth)
        out.writeInt(lastRunDay)
        // Booleans go out as ints, 1 for true and 0 for false; createFromParcel treats any nonzero
        // int as true.
        out.writeInt(if (isEnable) 1 else 0)
        out.writeInt(if (isInit) 1 else 0)
        out.writeInt(period)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Reminder> {
            // Kotlin evaluates named arguments in the order they are written, so this list must
            // follow writeToParcel's order. Every field is read here, so the defaults never apply
            // on this path, and a null id or type throws at the !! on read.
            override fun createFromParcel(parcel: Parcel): Reminder = Reminder(
                id = parcel.readString()!!,
                uniqueRequestCode = parcel.readInt(),
                plantId = parcel.readInt(),
                type = parcel.readString()!!,
                hour = parcel.readInt(),
                min = parcel.readInt(),
                repeat = parcel.readInt(),
                initRunYear = parcel.readInt(),
                initRunMonth = parcel.readInt(),
                initRunDay = parcel.readInt(),
                lastRunYear = parcel.readInt(),
                lastRunMonth = parcel.readInt(),
                lastRunDay = parcel.readInt(),
                isEnable = parcel.readInt() != 0,
                isInit = parcel.readInt() != 0,
                period = parcel.readInt()
            )
            override fun newArray(size: Int): Array<Reminder?> = arrayOfNulls(size)
        }
    }
}
