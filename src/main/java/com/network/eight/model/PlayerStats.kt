/*
 * Holds a player's runs, balls, wickets and an optional list of overs.
 */
package com.network.eight.model

import java.util.ArrayList

data class PlayerStats(

    val runs: Int = 0,

    val balls: Int? = 0,

    val wickets: Int? = 0,

    val overs: ArrayList<Int>? = null
)
