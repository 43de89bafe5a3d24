/*
 * Wraps a single Long total score that defaults to zero when not given.
 */
package com.network.eight.model

data class TotalScoreModel(
    val totalScore: Long = 0
)
