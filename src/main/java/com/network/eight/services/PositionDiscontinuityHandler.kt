package com.network.eight.services

import app.util.AppStore
import app.core.Logger2
import com.network.eight.model.AudioData
import common.PlayerControl

/**
 * Updates the stored duration of the song at the new position after a position discontinuity.
 */
class PositionDiscontinuityHandler(
    private val service: SongPlayerService,
    private val positionInfo: PlayerControl.PositionInfo,
) {
    fun run() {
        val database = service.databaseLazy
        try {
            // The index is validated before indexing the shared audio list, so a stale position
            // does not throw.
            if (service.isValidIndex(positionInfo.mediaItemIndex)) {
                val audioData: AudioData = AppStore.getAudioList()[positionInfo.mediaItemIndex]
                // Only songs already stored are updated. No row is inserted for an unknown songId.
                if (database.value.audioDao().exists(audioData.songId)) {
                    database.value.audioDao().apply {
                        updateDuration(audioData.songId, audioData.duration, true)
                    }
                }
            }
        } catch (error: Exception) {
            Logger2.logException(error)
        }
    }
}
