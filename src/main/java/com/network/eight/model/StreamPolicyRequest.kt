/*
 * Wraps one playback URL as the only field of a stream policy request.
 */
package com.network.eight.model

data class StreamPolicyRequest(val playback_url: String)
