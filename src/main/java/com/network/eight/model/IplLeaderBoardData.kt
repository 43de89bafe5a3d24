/*
 * Leaderboard row where rank and userEntity are var, starting at 0 and null.
 */
package com.network.eight.model

data class IplLeaderBoardData(
    val userId: String = "",
    val totalScore: Long = 0L,
    var rank: Int = 0,
    var userEntity: IplUserModel? = null,
)
