/*
 * Wraps a single required boolean status.
 */
package com.network.eight.model

data class StatusBody(
    val status: Boolean
)
