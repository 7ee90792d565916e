package com.dorteza.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Carries both the fa and en names plus an icon URL.
 */
@Parcelize
data class ForumCategory(
    val id: Int,
    val fa_name: String,
    val en_name: String,
    val icon_url: String
) : Parcelable
