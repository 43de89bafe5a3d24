/*
 * Error reply that holds only an optional message, which defaults to null.
 */
package com.network.eight.model

data class ErrorResponse(
    val message: String? =null
)
