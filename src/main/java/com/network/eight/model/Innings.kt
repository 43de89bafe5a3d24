/*
 * Holds two TeamData values, each defaulting to a new TeamData.
 */
package com.network.eight.model

data class Innings(
    val firstTeam: TeamData = TeamData(),
    val secondTeam: TeamData = TeamData()
)
