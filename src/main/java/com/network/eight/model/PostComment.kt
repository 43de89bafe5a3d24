/*
 * Holds one comment by id and parentId, with optional thread, content, audio, message and reply
 * fields.
 */
package com.network.eight.model

data class PostComment(
    val id: String, //comment Id
    val parentId: String,
    val type: String,
    val threadId: String? = null,
    val publishContentId: String? = null,
    val audio: String? = null,
    val message: String? = null,
    val replyTo: String? = null,
)
