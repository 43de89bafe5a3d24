/*
 * Holds a notification's thread and its optional master, parent and child comments, which Gson
 * reads from the masterData, parentData and childData keys.
 */
package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName
import com.network.eight.model.CommentData
import com.network.eight.model.EightThread

data class ThreadCommentNotificationDetailResponse(
    val threadData: EightThread,
    @SerializedName("masterData")
    val masterCommentData: CommentData? = null,
    @SerializedName("parentData")
    val parentCommentData: CommentData? = null,
    @SerializedName("childData")
    val childCommentData: CommentData? = null
)
