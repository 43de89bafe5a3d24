package com.network.eight.model

import un.j1_2

/**
 * Unlike MicPassChatData, this is not Parcelable, and action is a j1_2.
 */
data class MicPassData(
    val senderId: String,
    val stationId: String,
    val action: j1_2
) {
    override fun toString(): String =
        "MicPassData(senderId=$senderId, stationId=$stationId, action=$action)"
}
