/*
 * Asks the system for permanent media audio focus and routes each later focus change to the
 * constructor's callback through an AudioFocusListener. The attributes, AudioManager and listener
 * are built once in init and reused by every requestAudioFocus call.
 */
package app.core

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

class AudioFocusHelper constructor(mContext: Context, onAudioFocusChanged: (Int) -> Unit) {

    private val audioAttributes: AudioAttributes
    private val audioManager: AudioManager
    private val focusListener: AudioFocusListener

    init {
        // Media usage and music content type describe the playback to the system; only the API 26+
        // request path uses them.
        audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

        audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        focusListener = AudioFocusListener(onAudioFocusChanged)
    }

    fun requestAudioFocus() {
        Logger.logMessage("REQUESTING AUDIO FOCUS", "STREAMER")
        // API 26 and later take an AudioFocusRequest object, while older versions take the
        // listener, stream type and gain mode directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build()
            audioManager.requestAudioFocus(audioFocusRequest)
        } else {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
        }
    }
}
