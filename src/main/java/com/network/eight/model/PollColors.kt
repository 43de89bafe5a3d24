/*
 * Groups a selected, default and foreground color, each held as a string.
 */
package com.network.eight.model

data class PollColors(
    val selectedColor: String,
    val defaultColor: String,
    val fgColor: String
)
