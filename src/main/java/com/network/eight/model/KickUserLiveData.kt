/*
 * Pairs a user id with a user name; both are required.
 */
package com.network.eight.model

data class KickUserLiveData(
    var userId: String,
    var userName: String
)
