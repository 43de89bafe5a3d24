/*
 * Wraps a list of audio effect entries under the Contents field.
 */
package com.network.eight.database.entity

import java.util.ArrayList

data class AudioEffectsResponse(
    val Contents: ArrayList<AudioEffectData>
)
