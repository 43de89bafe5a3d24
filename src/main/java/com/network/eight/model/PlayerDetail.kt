/*
 * Pairs an optional player name with optional stats.
 */
package com.network.eight.model

data class PlayerDetail(

    val name: String? = null,

    val stats: PlayerStats? = null
)
