/*
 * Holds a single integer runs count, zero when none is supplied.
 */
package com.network.eight.model

data class ScoreData(
    val runs: Int = 0
)
