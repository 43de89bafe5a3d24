/*
 * Holds a team's completion flag, score, wicket count and overs, each defaulted.
 */
package com.network.eight.model

data class TeamData(
    val isCompleted: Boolean = true,
    val score: ScoreData = ScoreData(),
    val wickets: Int = 0,
    val overs: ArrayList<Int> = ArrayList(),
)
