/*
 * Holds one comment with its body, rating, relative age text and author. Gson builds it from JSON,
 * and the Parcelable form nests the author's User record at the end.
 */
package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlantComment(
    val id: Int,
    val model: String,
    val body: String,
    @SerializedName("model_id") val modelId: Int,
    val rating: Float,
    @SerializedName("created_at_ago") val createdAtAgo: String,
    @SerializedName("class_name") val className: String,
    val user: User
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlantComment> = object : Parcelable.Creator<PlantComment> {
            override fun createFromParcel(source: Parcel): PlantComment {
                // Kotlin evaluates arguments left to right, so the reads run in constructor order.
                // That order matches writeToParcel, ending with the nested User.
                return PlantComment(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readFloat(),
                    source.readString()!!,
                    source.readString()!!,
                    User.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<PlantComment?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(model)
        dest.writeString(body)
        dest.writeInt(modelId)
        dest.writeFloat(rating)
        dest.writeString(createdAtAgo)
        dest.writeString(className)
        // The User is written inline at the end, so its own layout becomes part of this parcel.
        // User.CREATOR must read back exactly what User.writeToParcel writes here.
        user.writeToParcel(dest, flags)
    }
}
