/*
 * Chat status flags, both nullable and defaulting to false when omitted.
 */
package com.network.eight.model

data class UserChatStatusResponse(
    val stationChatBlocked: Boolean? = false,
    val unblockRequested: Boolean? = false,
)
