/*
 * Holds a score; runs, balls and wickets start at zero yet may be null.
 */
package com.network.eight.model

data class MatchScore(
    val run_rate: Double = 0.0,
    val balls: Int? = 0,
    val overs: ArrayList<Int>? = null,
    val title: String = "",
    val runs: Int? = 0,
    val wickets: Int? = 0,
)
