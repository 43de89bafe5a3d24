/*
 * Pairs an optional event with an optional error body; both default to null.
 */
package com.network.eight.model

data class EventModelData(
    val event: EightEvent? = null,
    val errorBody: ErrorBody? = null
)
