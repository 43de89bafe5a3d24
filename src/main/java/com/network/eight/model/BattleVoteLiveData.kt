/*
 * Pairs an integer position with an EventBattleVoteModel in one value.
 */
package com.network.eight.model

data class BattleVoteLiveData(val position: Int, val battleData: EventBattleVoteModel)
