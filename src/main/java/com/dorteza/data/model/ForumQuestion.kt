/*
 * Models a forum question decoded from JSON through Gson's SerializedName keys and made
 * Parcelable. The nullable plantId and plant are each written behind their own 0/1 flag. Media is
 * written as a count followed by its entries. User and plant are written inline and read with
 * their CREATOR, but category goes through writeParcelable and readParcelable, which also store
 * and resolve its class.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ForumQuestion(
    val id: Int,
    val title: String,
    val body: String,
    @SerializedName("class_name") val className: String,
    val user: User,
    @SerializedName("like_count") var likeCount: Int,
    @SerializedName("plant_id") var plantId: Int?,
    var plant: Plant?,
    @SerializedName("forum_category_id") val forumCategoryId: Int,
    @SerializedName("comment_count") var commentCount: Int,
    @SerializedName("is_liked") var isLiked: Boolean,
    @SerializedName("created_at_ago") val createdAtAgo: String,
    val media: List<Media>,
    val category: ForumCategory
) : Parcelable {
    /**
     * Like isLiked, this changes at runtime, but it is a body property, so it is never parceled
     * and is false after unparceling.
     */
    var isLikeLoading: Boolean = false

    /**
     * Read order must mirror writeToParcel exactly. Here isLiked comes before createdAtAgo,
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
            // Media has no presence flag because the property is non-null, so a count is always
            // read first, and 0 gives an empty list.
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
        parcel.writeString(className)
        user.writeToParcel(parcel, flags)
        parcel.writeInt(likeCount)
        // A plantId of 7 is written as 1, 7, while null is written as 0 alone, which the
        // constructor turns back into null.
        if (plantId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(plantId!!)
        }
        // This flag is separate from plantId's, so either value can be present without the other.
        if (plant == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            plant!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(forumCategoryId)
        parcel.writeInt(commentCount)
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeString(createdAtAgo)
        parcel.writeInt(media.size)
        for (item in media) {
            item.writeToParcel(parcel, flags)
        }
        // writeParcelable writes the class name before the data, which is why the constructor uses
        // readParcelable here. Reading category with ForumCategory.CREATOR instead would misalign
        // every later read.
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
