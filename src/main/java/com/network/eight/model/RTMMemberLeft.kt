/*
 * Carries a user id with a success flag that defaults to false.
 */
package com.network.eight.model

data class RTMMemberLeft(
    val isSuccess: Boolean = false,
    val userId: String
)
