/*
 * Pairs a stream key with its value, both as non-null strings.
 */
package com.network.eight.model

data class StreamPolicyResponse(val stream_key: String, val stream_value: String)
