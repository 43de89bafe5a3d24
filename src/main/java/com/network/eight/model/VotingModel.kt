/*
 * Holds one voting entry: its submitter, audio clip, playback state, rank and votes, with a
 * default for every field.
 */
package com.network.eight.model

import app.core.MediaState

data class VotingModel(
    val userId: String = "",
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val avatar: String = "",
    val category: String = "",
    val hide: Boolean = false,
    val audio: String = "",
    var rank: Int = 0,
    var audioState: MediaState = MediaState.Stopped,
    val votes: ArrayList<String> = arrayListOf(),
    val created: Long = 0
) {

    /**
     * The names are joined with one space, so an empty lastName leaves a trailing space.
     */
    val fullName: String
        get() = "$firstName $lastName"

}
