/*
 * Holds a single integer count of cancelled trials, defaulting to zero.
 */
package com.network.eight.model

data class EpisodeLimits(val trialCancelled: Int = 0)
