/*
 * Holds one reward entry; points defaults to 0 yet still accepts null.
 */
package com.network.eight.model

data class RewardsItem(
    val created: Long,
    val rewardType: String,
    val description: String,
    val id: String,
    val transactionType: String,
    val title: String,
    val points: Int? = 0
)
