/*
 * Bundles two strings and an integer image value into one immutable value.
 */
package com.network.eight.model

data class NoInternetData(
    val primaryText: String,
    val secondaryText: String,
    val image: Int
)
