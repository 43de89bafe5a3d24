/*
 * Holds optional striker, non-striker, bowler and previous-over bowler details, all null by
 * default.
 */
package com.network.eight.model

data class LivePlayersData(
    val striker: PlayerDetail? = null,
    val non_striker: PlayerDetail? = null,
    val bowler: PlayerDetail? = null,
    val prev_over_bowler: PlayerDetail? = null
)
