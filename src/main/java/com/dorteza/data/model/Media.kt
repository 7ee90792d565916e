/*
 * Models a media file tied to a record through model and modelId, decoded with Gson's
 * SerializedName keys and made Parcelable. It is written as one int, one string, one int and four
 * strings, and its constructor reads them back in that same order.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Media(
    val id: Int,
    val model: String,
    @SerializedName("model_id") val modelId: Int,
    val name: String,
    @SerializedName("original_name") val originalName: String,
    val url: String,
    @SerializedName("file_extension") val fileExtension: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Any change to this order, such as moving modelId, must be made in the constructor too.
     * Otherwise ints and strings would be read from the wrong positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(model)
        parcel.writeInt(modelId)
        parcel.writeString(name)
        parcel.writeString(originalName)
        parcel.writeString(url)
        parcel.writeString(fileExtension)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            return Media(parcel)
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }
}
