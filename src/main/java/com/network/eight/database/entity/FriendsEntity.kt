/*
 * Holds one friend's profile: Gson fills userId from the JSON key "id", and isSelected starts
 * false.
 */
package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName

data class FriendsEntity(
    var localId: Long = 0L,
    @SerializedName("id") var userId: String = "",
    var avatar: String? = null,
    var firstName: String = "",
    var lastName: String? = null,
    var phoneNumber: String = "",
    var isSelected: Boolean = false,
)
