package com.dorteza.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * forceUpdate is an Int flag, not a Boolean. isDismiss is mutable so it can change after the
 * object is created.
 */
@Parcelize
data class AppUpdate(
    val id: Int,
    @SerializedName("version_name") val versionName: String,
    @SerializedName("version_code") val versionCode: Int,
    @SerializedName("is_force_update") val forceUpdate: Int,
    val des: String,
    var isDismiss: Boolean
) : Parcelable
