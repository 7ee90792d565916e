/*
 * Parcelable forum category. Gson maps the JSON keys fa_name, en_name and icon_url to the
 * camel-case properties.
 */
package com.dorteza.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class ForumCategory(
    val id: Int,
    @SerializedName("fa_name") val faName: String,
    @SerializedName("en_name") val enName: String,
    @SerializedName("icon_url") val iconUrl: String
) : Parcelable
