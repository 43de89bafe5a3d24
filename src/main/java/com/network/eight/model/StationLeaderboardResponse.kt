/*
 * Pairs a live station with an optional score, which defaults to null.
 */
package com.network.eight.model

data class StationLeaderboardResponse(var stationData: LiveStation,
                                      var score: Double? = null)
