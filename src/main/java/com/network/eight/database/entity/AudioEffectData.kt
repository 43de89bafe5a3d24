/*
 * Single audio effect entry, identified only by its Key string.
 */
package com.network.eight.database.entity

data class AudioEffectData(
    val Key: String
)
