/*
 * Holds a match snapshot of teams, innings, ball keys, overs and score, where string fields
 * default to empty and the rest to null.
 */
package com.network.eight.model

import java.util.ArrayList

data class LiveMatchData(
    val recent_players: LivePlayersData? = null,
    val batting_team: String = "",
    val bowling_team: String = "",
    val innings: String = "",
    val last_ball_key: String = "",
    val non_striker_key: String = "",
    val recent_overs: Any? = null,
    val recent_overs_repr: ArrayList<BallsHistory>? = null,
    val required_score: Any? = null,
    val score: MatchScore? = null
)
