/*
 * Parcelable group of recommended content keyed by id, with an optional title; its content list is
 * reassignable and may be null.
 */
package com.network.eight.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BackPressRecommendedContentListItem(
    val id: String,
    var publishContent: ArrayList<ExtendedContentListItem>?,
    val title: String? = null,
) : Parcelable
