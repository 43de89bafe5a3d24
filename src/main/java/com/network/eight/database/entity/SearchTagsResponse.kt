/*
 * Parcelable search tag with a mutable isSelected flag, false unless set.
 */
package com.network.eight.database.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SearchTagsResponse(
    val name: String,
    val value: String,
    var isSelected: Boolean = false
):Parcelable
