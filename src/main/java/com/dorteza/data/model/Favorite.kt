/*
 * Parcelable favorite record linking an id to a model name and a model id.
 */
package com.dorteza.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Favorite(
    val id: Int,
    val model: String,
    val modelID: Int
) : Parcelable
