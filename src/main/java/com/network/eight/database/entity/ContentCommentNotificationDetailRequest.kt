/*
 * A parcelable request naming a published content item, with optional child, parent and master
 * comment ids.
 */
package com.network.eight.database.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContentCommentNotificationDetailRequest(
    val publishedContentId: String,
    val childId: String? = null,
    val parentId: String? = null,
    val masterId: String? = null,
) : Parcelable
