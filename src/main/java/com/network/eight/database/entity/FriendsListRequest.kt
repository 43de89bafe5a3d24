/*
 * Carries a mutable list of phone strings, the only field of this request.
 */
package com.network.eight.database.entity

data class FriendsListRequest(
    val phone: ArrayList<String>
)
