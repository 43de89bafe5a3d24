/*
 * Pairs a series id with an integer review value, both required.
 */
package com.network.eight.model

data class RateRequestBody(val seriesId: String, val review: Int)
