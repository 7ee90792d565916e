package com.dorteza.data.model

import android.os.Parcel
import android.os.Parcelable

data class Plant(
    val id: Int,
    val fa_name: String,
    val en_name: String,
    val scientific_name: String?,
    val standard_of_beauty: String?,
    val description: String?,
    val introduction: String?,
    val maintenance: String?,
    val challenges: String?,
    val media: List<Media>,
    val property: List<PlantProperty>,
    val class_name: String,
    val rating: Float,
    val comment_count: Int,
    val buy_link: String?,
    val plant_category: Int?,
    val is_enabled: String,
    val need_maintain: String
) : Parcelable {
    /**
     * These four sit outside the constructor, so equals, copy and the parcel skip them. After a
     * parcel round trip they return to their defaults.
     */
    var isFavorite: Boolean = false
    var isInGarden: Boolean = false
    /**
     * Stays true until parseIsEnabled runs. Only the exact string "0" turns it false, so "" or
     * "false" still count as enabled.
     */
    var isEnabled: Boolean = true
        private set
    var needMaintain: Boolean = true
        private set

    /**
     * Neither the constructor nor CREATOR calls this or parseNeedMaintain, so callers must run
     * them after building a Plant.
     */
    fun parseIsEnabled() {
        isEnabled = is_enabled != "0"
    }

    fun parseNeedMaintain() {
        needMaintain = need_maintain != "0"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Plant> = object : Parcelable.Creator<Plant> {
            // Field order must mirror writeToParcel one for one, or every later value is misread.
            // fa_name, en_name, class_name and both flag strings throw on !! if written null.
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
                val mediaList = source.readInt()
                val media = ArrayList<Media>(mediaList)
                repeat(mediaList) {
                    media.add(Media.CREATOR.createFromParcel(source))
                }
                val propertyList = source.readInt()
                val property = ArrayList<PlantProperty>(propertyList)
                repeat(propertyList) {
                    property.add(PlantProperty.CREATOR.createFromParcel(source))
                }
                val className = source.readString()!!
                val rating = source.readFloat()
                val commentCount = source.readInt()
                val buyLink = source.readString()
                // Nullable Int: presence flag, followed by the value only when present
                val hasPlantCategory = source.readInt()
                val plantCategory = if (hasPlantCategory == 0) null else source.readInt()
                val isEnabledFlag = source.readString()!!
                val needMaintainFlag = source.readString()!!

                return Plant(
                    id, faName, enName, scientificName, standardOfBeauty, description, introduction,
                    maintenance, challenges, media, property, className, rating, commentCount,
                    buyLink, plantCategory, isEnabledFlag, needMaintainFlag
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
        dest.writeString(fa_name)
        dest.writeString(en_name)
        dest.writeString(scientific_name)
        dest.writeString(standard_of_beauty)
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
        dest.writeString(class_name)
        dest.writeFloat(rating)
        dest.writeInt(comment_count)
        dest.writeString(buy_link)
        // Nullable Int: presence flag, followed by the value only when present
        if (plant_category == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // plant_category is a val, so the smart cast to Int holds here.
            dest.writeInt(plant_category)
        }
        dest.writeString(is_enabled)
        dest.writeString(need_maintain)
    }
}
