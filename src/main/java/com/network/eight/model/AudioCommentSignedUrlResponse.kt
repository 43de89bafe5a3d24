/*
 * Pairs a signedURL string with an audio string, and both are required and non-null.
 */
package com.network.eight.model

data class AudioCommentSignedUrlResponse(
    val signedURL: String,
    val audio: String
)
