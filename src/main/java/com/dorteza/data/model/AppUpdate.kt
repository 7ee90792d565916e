package com.dorteza.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * is_force_update is an Int flag, not a Boolean. isDismiss is mutable so it can change after the
 * object is created.
 */
@Parcelize
data class AppUpdate(
    val id: Int,
    val version_name: String,
    val version_code: Int,
    val is_force_update: Int,
    val des: String,
    var isDismiss: Boolean
) : Parcelable
