/*
 * Request body that holds only a connection id.
 */
package com.network.eight.model

data class LoginRequest (
    val connectionId: String
)
