package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

data class Reminder(
    val id: String,
    val uniqueRequestCode: Int,
    val plant_id: Int,
    val type: String,
    var hour: Int = 0,
    var min: Int = 0,
    var repeat: Int = 0,
    var init_run_year: Int = 0,
    var init_run_month: Int = 0,
    var init_run_day: Int = 0,
    var last_run_year: Int = 0,
    var last_run_month: Int = 0,
    var last_run_day: Int = 0,
    var isEnable: Boolean = false,
    var isInit: Boolean = false,
    var period: Int = 1,
) : Parcelable {

    /**
     * There is no Parcel constructor. CREATOR below must read these fields in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(uniqueRequestCode)
        out.writeInt(plant_id)
        out.writeString(type)
        out.writeInt(hour)
        out.writeInt(min)
        out.writeInt(repeat)
        out.writeInt(init_run_year)
        out.writeInt(init_run_month)
        out.writeInt(init_run_day)
        out.writeInt(last_run_year)
        out.writeInt(last_run_month)
        out.writeInt(last_run_day)
        // Booleans are stored as 1/0; on read, any nonzero value counts as true.
        out.writeInt(if (isEnable) 1 else 0)
        out.writeInt(if (isInit) 1 else 0)
        out.writeInt(period)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Reminder> {
            // Named arguments follow writeToParcel's order. Every field is read, so the
            // constructor defaults (period = 1, others 0 or false) never apply here.
            override fun createFromParcel(parcel: Parcel): Reminder = Reminder(
                id = parcel.readString()!!,
                uniqueRequestCode = parcel.readInt(),
                plant_id = parcel.readInt(),
                type = parcel.readString()!!,
                hour = parcel.readInt(),
                min = parcel.readInt(),
                repeat = parcel.readInt(),
                init_run_year = parcel.readInt(),
                init_run_month = parcel.readInt(),
                init_run_day = parcel.readInt(),
                last_run_year = parcel.readInt(),
                last_run_month = parcel.readInt(),
                last_run_day = parcel.readInt(),
                isEnable = parcel.readInt() != 0,
                isInit = parcel.readInt() != 0,
                period = parcel.readInt()
            )
            override fun newArray(size: Int): Array<Reminder?> = arrayOfNulls(size)
        }
    }
}
