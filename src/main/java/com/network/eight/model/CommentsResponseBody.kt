/*
 * Carries two nullable counts, comments and replies, both defaulting to zero.
 */
package com.network.eight.model

import androidx.annotation.Keep

@Keep
data class CommentsResponseBody(
    val comments: Int? = 0,
    val replies: Int? = 0,
)
