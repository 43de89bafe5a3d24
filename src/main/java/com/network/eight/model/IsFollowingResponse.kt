/*
 * Extends GeneralResponse with an isFollowing flag that defaults to false.
 */
package com.network.eight.model

data class IsFollowingResponse(val isFollowing: Boolean = false): GeneralResponse()
