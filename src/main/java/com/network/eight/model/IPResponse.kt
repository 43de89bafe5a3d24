/*
 * Wraps a single IP address string as an immutable value.
 */
package com.network.eight.model

data class IPResponse(val ip: String)
