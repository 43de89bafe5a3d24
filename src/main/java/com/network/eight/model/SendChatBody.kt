/*
 * Pairs an action string with a ChatMessage as one request body.
 */
package com.network.eight.model

data class SendChatBody(
    val action: String,
    val message: ChatMessage
)
