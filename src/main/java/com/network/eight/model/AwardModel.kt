/*
 * Award data with an availability flag, image and link, defaulting to false and empty.
 */
package com.network.eight.model

import androidx.annotation.Keep

@Keep
data class AwardModel(
    val available: Boolean = false,
    val image: String = "",
    val link: String = ""
)
