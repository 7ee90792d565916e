/*
 * Models a forum comment that is decoded from JSON through Gson's SerializedName keys and passed
 * between Android components as a Parcelable. Replies are ForumComment objects too, so writing and
 * reading recurse through the same writeToParcel and CREATOR for every level of the reply tree.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Parceled field order is id, model, body, className, replies, user, modelId, replyCount,
 * likeCount, createdAtAgo, isLiked; the constructor and writeToParcel must agree on it.
 */
data class ForumComment(
    val id: Int,
    val model: String,
    val body: String,
    @SerializedName("class_name") val className: String,
    var replies: List<ForumComment>?,
    val user: User,
    @SerializedName("model_id") val modelId: Int,
    @SerializedName("reply_count") var replyCount: Int,
    @SerializedName("like_count") var likeCount: Int,
    @SerializedName("created_at_ago") val createdAtAgo: String,
    @SerializedName("is_liked") var isLiked: Boolean
) : Parcelable {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode, copy and the parcel
     * all ignore it. A comment rebuilt from a parcel starts with false.
     */
    var isLikeLoading: Boolean = false

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ArrayList<ForumComment>().apply {
            // This is read only after a presence flag of 1. For example, the data 1, 2 followed by
            // two comments gives a list of two. The flag 1 with size 0 gives an empty list, while
            // the flag 0 alone gives null.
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
        parcel.writeString(className)
        // The 0/1 flag keeps null replies apart from an empty list when the comment is rebuilt.
        if (replies == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(replies!!.size)
            for (item in replies!!) {
                // Each reply writes its own nested replies, so the recursion goes as deep as the
                // reply tree.
                item.writeToParcel(parcel, flags)
            }
        }
        // User is written inline without a class name, so the constructor must read it with
        // User.CREATOR and not with readParcelable.
        user.writeToParcel(parcel, flags)
        parcel.writeInt(modelId)
        parcel.writeInt(replyCount)
        parcel.writeInt(likeCount)
        parcel.writeString(createdAtAgo)
        // The Boolean is stored as an int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isLiked) 1 else 0)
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
