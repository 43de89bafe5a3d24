/*
 * Holds a list of UserEntity items and a count, which default to empty and zero.
 */
package com.network.eight.model

data class ArtistListResponse(
    val Items: ArrayList<UserEntity> = ArrayList(),
    val Count: Int = 0
)
