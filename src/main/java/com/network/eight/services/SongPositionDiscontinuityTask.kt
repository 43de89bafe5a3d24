/*
 * After a player position discontinuity, marks the song at the reported media item index as fully
 * listened, but only if the directory-type table already has a row for it. The index is validated
 * by the service before AppSession.audioList is read, and any exception is logged rather than
 * thrown.
 */
package com.network.eight.services

import app.core.AppSession
import app.core.Logger
import androidx.media3.common.Player

/** Runs after a player position discontinuity and updates the stored song progress. */
class SongPositionDiscontinuityTask(
        private val service: SongPlayerService,
        private val positionInfo: Player.PositionInfo
) {
    fun execute() {
        try {
            if (!service.isValidIndex(positionInfo.mediaItemIndex)) return
            val audioData = AppSession.audioList[positionInfo.mediaItemIndex]
            if (service.database.value.getDirectoryTypeDao().exists(audioData.songId)) {
                // The listened duration is set to the song's whole duration together with
                // isFinished, so any partial progress is overwritten.
                service.database.value.getDirectoryTypeDao().updateProgress(
                        songId = audioData.songId,
                        listenedDuration = audioData.duration,
                        isFinished = true
                )
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
}
