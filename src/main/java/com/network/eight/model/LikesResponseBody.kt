/*
 * Wraps a like count that defaults to zero when not supplied.
 */
package com.network.eight.model

data class LikesResponseBody(val likes: Int = 0)
