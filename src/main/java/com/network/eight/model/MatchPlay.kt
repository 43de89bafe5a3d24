/*
 * Pairs innings, present by default, with live data that defaults to null.
 */
package com.network.eight.model

data class MatchPlay(
    val innings: Innings = Innings(),

    val live: LiveMatchData? = null,
)
