package com.network.eight.model

/**
 * Unlike MicPassChatData, this is not Parcelable, and action is a String.
 */
data class MicPassData(
    val senderId: String,
    val stationId: String,
    val action: String
) {
    override fun toString(): String =
        "MicPassData(senderId=$senderId, stationId=$stationId, action=$action)"
}
