package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Plant(
    val id: Int,
    @SerializedName("fa_name") val faName: String,
    @SerializedName("en_name") val enName: String,
    @SerializedName("scientific_name") val scientificName: String?,
    @SerializedName("standard_of_beauty") val standardOfBeauty: String?,
    val description: String?,
    val introduction: String?,
    val maintenance: String?,
    val challenges: String?,
    val media: List<Media>,
    val property: List<PlantProperty>,
    @SerializedName("class_name") val className: String,
    val rating: Float,
    @SerializedName("comment_count") val commentCount: Int,
    @SerializedName("buy_link") val buyLink: String?,
    @SerializedName("plant_category") val plantCategory: Int?,
    @SerializedName("is_enabled") val enabledFlag: String,
    @SerializedName("need_maintain") val needMaintainFlag: String
) : Parcelable {
    /**
     * These two sit outside the constructor, so equals, copy and the parcel skip them. After a
     * parcel round trip they return to their defaults.
     */
    var isFavorite: Boolean = false
    var isInGarden: Boolean = false
    /** The plants list's order, read from the server's plant JSON; outside the constructor too. */
    var rank: Int = 0
    /**
     * Read from the flag strings, so they hold however the Plant was built (Gson, parcel, database).
     * Only the exact string "0" turns them false, so "" or "false" still count as enabled.
     */
    val isEnabled: Boolean
        get() = enabledFlag != "0"
    val isNeedMaintain: Boolean
        get() = needMaintainFlag != "0"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Plant> = object : Parcelable.Creator<Plant> {
            // Field order must mirror writeToParcel one for one, or every later value is misread.
            // faName, enName, className and both flag strings throw on !! if written null.
            override fun createFromParcel(source: Parcel): Plant {
                val id = source.readInt()
                val faName = source.readString()!!
                val enName = source.readString()!!
                val scientificName = source.readString()
                val standardOfBeauty = source.readString()
                val description = source.readString()
                val introduction = source.readString()
                val maintenance = source.readString()
                val challenges = source.readString()
                // Each list is a count followed by that many records, media first and then
                // properties.
                val mediaCount = source.readInt()
                val media = ArrayList<Media>(mediaCount)
                repeat(mediaCount) {
                    media.add(Media.CREATOR.createFromParcel(source))
                }
                val propertyCount = source.readInt()
                val property = ArrayList<PlantProperty>(propertyCount)
                repeat(propertyCount) {
                    property.add(PlantProperty.CREATOR.createFromParcel(source))
                }
                val className = source.readString()!!
                val rating = source.readFloat()
                val commentCount = source.readInt()
                val buyLink = source.readString()
                // Nullable Int: presence flag, followed by the value only when present
                val hasPlantCategory = source.readInt()
                val plantCategory = if (hasPlantCategory == 0) null else source.readInt()
                val enabledFlag = source.readString()!!
                val needMaintainFlag = source.readString()!!

                return Plant(
                    id, faName, enName, scientificName, standardOfBeauty, description, introduction,
                    maintenance, challenges, media, property, className, rating, commentCount,
                    buyLink, plantCategory, enabledFlag, needMaintainFlag
                )
            }

            override fun newArray(size: Int): Array<Plant?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable strings are written through writeString as they are, and readString gives the null
     * back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(faName)
        dest.writeString(enName)
        dest.writeString(scientificName)
        dest.writeString(standardOfBeauty)
        dest.writeString(description)
        dest.writeString(introduction)
        dest.writeString(maintenance)
        dest.writeString(challenges)
        dest.writeInt(media.size)
        media.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(property.size)
        property.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(className)
        dest.writeFloat(rating)
        dest.writeInt(commentCount)
        dest.writeString(buyLink)
        // Nullable Int: presence flag, followed by the value only when present
        if (plantCategory == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // plantCategory is a val, so the smart cast to Int holds here.
            dest.writeInt(plantCategory)
        }
        dest.writeString(enabledFlag)
        dest.writeString(needMaintainFlag)
    }
}
