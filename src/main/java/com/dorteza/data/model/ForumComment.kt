package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Parceled field order is id, model, body, class_name, replies, user, model_id, reply_count,
 * like_count, created_at_ago, is_liked; the constructor and writeToParcel must agree on it.
 */
data class ForumComment(
    val id: Int,
    val model: String,
    val body: String,
    val class_name: String,
    var replies: List<ForumComment>?,
    val user: User,
    val model_id: Int,
    var reply_count: Int,
    var like_count: Int,
    val created_at_ago: String,
    var is_liked: Boolean
) : Parcelable {
    /**
     * Declared outside the primary constructor, so it is not parceled and not in equals, hashCode
     * or copy; it is always false after unparceling.
     */
    var isLikeLoading: Boolean = false

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ArrayList<ForumComment>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(ForumComment.CREATOR.createFromParcel(parcel))
            }
        },
        User.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(model)
        parcel.writeString(body)
        parcel.writeString(class_name)
        // A null list is written as flag 0; an empty list is written as flag 1 and size 0, so the
        // two stay distinct.
        if (replies == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(replies!!.size)
            for (item in replies!!) {
                item.writeToParcel(parcel, flags)
            }
        }
        user.writeToParcel(parcel, flags)
        parcel.writeInt(model_id)
        parcel.writeInt(reply_count)
        parcel.writeInt(like_count)
        parcel.writeString(created_at_ago)
        parcel.writeInt(if (is_liked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForumComment> {
        override fun createFromParcel(parcel: Parcel): ForumComment {
            return ForumComment(parcel)
        }

        override fun newArray(size: Int): Array<ForumComment?> {
            return arrayOfNulls(size)
        }
    }
}
