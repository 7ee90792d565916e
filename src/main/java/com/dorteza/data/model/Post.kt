/*
 * A post's id, title and body are written to a Parcel first, then the media count and each Media
 * item's own fields. The Parcel constructor reads back the same sequence, so this class has to
 * stay in step with Media's writeToParcel and CREATOR.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

data class Post(val id: Int, val title: String, val body: String, val media: List<Media>) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        // Media items follow their count without per-item null markers
        parcel.readInt().let { count ->
            val list = ArrayList<Media>(count)
            var i = 0
            // For count 3, createFromParcel runs for i = 0, 1 and 2, reading three items in the
            // order they were written; a count of 0 yields an empty list.
            while (i != count) {
                list.add(Media.CREATOR.createFromParcel(parcel))
                i++
            }
            list
        }
    ) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
        out.writeString(body)
        out.writeInt(media.size)
        for (media in media) {
            media.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Post> {
            override fun createFromParcel(parcel: Parcel): Post = Post(parcel)
            override fun newArray(size: Int): Array<Post?> = arrayOfNulls(size)
        }
    }

}
