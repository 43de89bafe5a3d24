/*
 * Request body that names the user and the station for a chat block.
 */
package com.network.eight.model

data class BlockUserChatRequestBody(
    val user: String,
    val station: String,
)
