/*
 * Carries one session-id result: success flag, id, and error text.
 */
package com.network.eight.model

data class DirectChatSessionIdLiveData(
    val isSuccess: Boolean = false,
    val sessionId: String = "",
    val errorMessage: String = ""
)
