/*
 * After a playback position jump, looks up the song at the player's new item index in the session
 * audio list and, if the store already holds it, records its full duration as progress with the
 * flag set; any exception is logged instead of thrown.
 */
package com.network.eight.services

import app.core.AppSession
import app.core.Logger2
import com.network.eight.model.AudioData
import androidx.media3.common.Player

/**
 * Updates the stored duration of the song at the new position after a position discontinuity.
 */
class PositionDiscontinuityHandler(
    private val service: SongPlayerService,
    private val positionInfo: Player.PositionInfo,
) {
    fun run() {
        val database = service.database
        try {
            // Guards the list lookup below; an index the service rejects skips the update.
            if (service.isValidIndex(positionInfo.mediaItemIndex)) {
                val audioData: AudioData = AppSession.audioList[positionInfo.mediaItemIndex]
                // Songs absent from the store are not added; only existing entries change.
                if (database.value.getDirectoryTypeDao().exists(audioData.songId)) {
                    database.value.getDirectoryTypeDao().apply {
                        updateProgress(audioData.songId, audioData.duration, true)
                    }
                }
            }
        } catch (error: Exception) {
            Logger2.logException(error)
        }
    }
}
