/*
 * Reacts to audio focus changes for one of two player services: playerKind 0 casts the service to
 * ShortsPlayerService, and any other value casts it to SongPlayerService, so a mismatched pair
 * throws ClassCastException. On a transient loss playback is paused only if it is playing, and a
 * flag is set on the service. On a gain, playback resumes only when that flag is set, and the flag
 * is then cleared, so playback the user paused is not restarted. A permanent loss broadcasts an
 * "audioFocusLoss" event for shorts but pauses the song player directly.
 */
package app.playback

import android.app.Service
import android.media.AudioManager
import android.os.Bundle
import com.network.eight.services.ShortsPlayerService
import com.network.eight.services.SongPlayerService
import app.core.Logger2
import app.core.MediaState

/**
 * playerKind must match the concrete type of service, as described in the cast below.
 */
class AudioFocusListener(
    private val service: Service,
    private val playerKind: Int
) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        val focusService = this.service

        when (playerKind) {
            0 -> {
                focusService as ShortsPlayerService

                // Remember the latest focus change
                focusService.audioFocusState = focusChange

                // Focus values other than the three below, such as a duck request, change nothing
                // here beyond the audioFocusState recorded above.
                when (focusChange) {

                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        Logger2.debug("AUDIO FOCUS_LOSS_TRANSIENT Triggered", "STREAMER")
                        if (focusService.getPlayerState() == MediaState.Playing) {
                            val player = focusService.player
                            if (player != null) {
                                player.pause()
                                focusService.setPlayerState(MediaState.Paused)
                            }
                            // isStarted marks that this listener paused playback; it is set even
                            // when player is null.
                            focusService.isStarted = true
                        }
                    }

                    AudioManager.AUDIOFOCUS_GAIN -> {
                        Logger2.debug("AUDIO FOCUS_GAIN Triggered", "STREAMER")
                        // Resumes only after a transient loss set isStarted; the permanent-loss
                        // branch below never sets it, so shorts never auto-resume after one.
                        if (focusService.isStarted) {
                            val player = focusService.player
                            if (player != null) {
                                player.play()
                                focusService.setPlayerState(MediaState.Playing)
                            }
                            focusService.isStarted = false
                        }
                    }

                    AudioManager.AUDIOFOCUS_LOSS -> {
                        Logger2.debug("AUDIO FOCUS_LOSS Triggered", "STREAMER")
                        val bundle = Bundle()
                        bundle.putString("type", "Shorts")
                        // Shorts do not pause here; the broadcast tagged with type "Shorts" leaves
                        // the reaction to whoever receives "audioFocusLoss".
                        focusService.broadcastEvent(bundle, "audioFocusLoss")
                    }
                }
            }

            else -> {
                focusService as SongPlayerService

                when (focusChange) {

                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        Logger2.debug("SONG AUDIO FOCUS_LOSS_TRANSIENT Triggered", "STREAMER")
                        if (focusService.player.isPlaying) {
                            focusService.player.pause()
                            // audioFocusGranted here marks that this listener paused playback, so
                            // the next gain will resume it.
                            focusService.audioFocusGranted = true
                        }
                    }

                    AudioManager.AUDIOFOCUS_GAIN -> {
                        Logger2.debug("SONG AUDIO FOCUS_GAIN Triggered", "STREAMER")
                        if (focusService.audioFocusGranted) {
                            focusService.player.play()
                            focusService.audioFocusGranted = false
                        }
                    }

                    AudioManager.AUDIOFOCUS_LOSS -> {
                        Logger2.debug("AUDIO FOCUS_LOSS Triggered", "STREAMER")
                        if (focusService.player.isPlaying) {
                            focusService.player.pause()
                            // Unlike the shorts branch, a permanent loss also sets the flag, so a
                            // later AUDIOFOCUS_GAIN resumes song playback.
                            focusService.audioFocusGranted = true
                        }
                    }
                }
            }
        }
    }
}
