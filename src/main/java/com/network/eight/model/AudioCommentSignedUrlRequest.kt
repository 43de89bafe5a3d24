/*
 * Carries a required content type and file name, plus optional thread and publish-content ids that
 * default to null.
 */
package com.network.eight.model

data class AudioCommentSignedUrlRequest(
    val threadId: String? = null,
    val publishContentId: String? = null,
    val contentType: String,
    val fileName: String
)
