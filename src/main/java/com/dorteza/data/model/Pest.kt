/*
 * Holds one pest as read from JSON by Gson, where @SerializedName maps the snake_case keys, and
 * lets it travel between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, with the media list
 * stored as a count and then each item.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Pest(
    val id: Int,
    @SerializedName("fa_name") val faName: String,
    @SerializedName("en_name") val enName: String,
    val description: String,
    val body: String,
    val media: List<Media>
) : Parcelable {
    /**
     * Declared outside the constructor, so equals, copy and the parcel all skip it, and a parceled
     * Pest comes back with false.
     */
    var isFavorite: Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Pest> = object : Parcelable.Creator<Pest> {
            override fun createFromParcel(source: Parcel): Pest {
                val id = source.readInt()
                // The !! throws if the parcel holds a null string here.
                val faName = source.readString()!!
                val enName = source.readString()!!
                val description = source.readString()!!
                val body = source.readString()!!
                // The count is read first so the loop knows how many Media records to take from
                // the shared parcel stream.
                val mediaCount = source.readInt()
                val media = ArrayList<Media>(mediaCount)
                repeat(mediaCount) {
                    media.add(Media.CREATOR.createFromParcel(source))
                }
                return Pest(id, faName, enName, description, body, media)
            }

            override fun newArray(size: Int): Array<Pest?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(faName)
        dest.writeString(enName)
        dest.writeString(description)
        dest.writeString(body)
        // For example, two media items are written as 2 followed by both Media records.
        dest.writeInt(media.size)
        media.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
