/*
 * Holds review and reviewersCount as fixed ints, while userRating can be changed and may be null.
 */
package com.network.eight.model

data class RateResponse(val review: Int, val reviewersCount: Int, var userRating: Int?)
