/*
 * Holds two TeamName values, each defaulting to a fresh TeamName().
 */
package com.network.eight.model

data class TeamDetail(
    val a: TeamName = TeamName(),
    val b: TeamName = TeamName()
)
