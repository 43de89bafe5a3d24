/*
 * Pairs an action string with a StatusBody as one request body.
 */
package com.network.eight.model

data class SendPingBody(
    val action: String,
    val message: StatusBody
)
