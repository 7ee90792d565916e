package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

data class ForumQuestion(
    val id: Int,
    val title: String,
    val body: String,
    val class_name: String,
    val user: User,
    var like_count: Int,
    var plant_id: Int?,
    var plant: Plant?,
    val forum_category_id: Int,
    var comment_count: Int,
    var is_liked: Boolean,
    val created_at_ago: String,
    val media: List<Media>,
    val category: ForumCategory
) : Parcelable {
    /**
     * Not parceled and not part of data-class equality; an unparceled question always starts with
     * this false.
     */
    var isLikeLoading: Boolean = false

    /**
     * Read order must mirror writeToParcel exactly. Here is_liked comes before created_at_ago,
     * which is the reverse of ForumComment, so copying code between the two is risky.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        User.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else Plant.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        ArrayList<Media>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Media.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readParcelable(ForumCategory::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(class_name)
        user.writeToParcel(parcel, flags)
        parcel.writeInt(like_count)
        // Writes flag 1 before the value to match the conditional read in the constructor.
        if (plant_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(plant_id!!)
        }
        if (plant == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            plant!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(forum_category_id)
        parcel.writeInt(comment_count)
        parcel.writeInt(if (is_liked) 1 else 0)
        parcel.writeString(created_at_ago)
        parcel.writeInt(media.size)
        for (item in media) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(category, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForumQuestion> {
        override fun createFromParcel(parcel: Parcel): ForumQuestion {
            return ForumQuestion(parcel)
        }

        override fun newArray(size: Int): Array<ForumQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
