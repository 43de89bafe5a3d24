/*
 * Bundles two users' voting data with an index, a loading flag that starts true, and display
 * flags.
 */
package com.network.eight.model

data class EventBattleVoteModel(
    val user1: VotingModel = VotingModel(),
    val user2: VotingModel = VotingModel(),
    var index: String = "1",
    var isLoading: Boolean = true,
    val hide: Boolean = false,
    @JvmField val isActive: Boolean = false
)
