/*
 * Holds a single follower count with a readable toString.
 */
package com.network.eight.model

data class FollowResponseBody(
    val followers: Int,
) {
    override fun toString(): String {
        return "FollowResponseBody(" +
                "followers=$followers)"
    }
}
