/*
 * Wraps a list of ChatSessionId values, empty by default.
 */
package com.network.eight.model

import java.util.ArrayList

data class DirectChatSessionId(val sessionIds: ArrayList<ChatSessionId> = ArrayList())
