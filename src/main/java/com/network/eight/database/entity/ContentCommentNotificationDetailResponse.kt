/*
 * Gson reads this response as a content item paired with optional master, parent and child
 * comments, mapping the JSON keys masterData, parentData and childData onto the renamed
 * properties.
 */
package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName
import com.network.eight.model.CommentData
import com.network.eight.model.PublishedContentListItem

data class ContentCommentNotificationDetailResponse(
    val contentData: PublishedContentListItem,
    @SerializedName("masterData")
    val masterCommentData: CommentData? = null,
    @SerializedName("parentData")
    val parentCommentData: CommentData? = null,
    @SerializedName("childData")
    val childCommentData: CommentData? = null,
)
