/*
 * Pairs a session id with a StationMember, both defaulted so no arguments are needed.
 */
package com.network.eight.model

data class ChatSessionId(
    val userData: StationMember= StationMember(),
    val sessionId: String= ""
    )
