/*
 * Routes media session callbacks to ShortsPlayerService. Headset play and pause keys both call
 * togglePlayback, so either key flips the current state rather than forcing one. The stop key
 * calls stopIfPlaying. The session's own onPlay and onPause also toggle, while onStop only logs.
 * The intent is then still passed to the superclass, and its result is returned.
 */
package app.playback

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import com.network.eight.services.ShortsPlayerService
import androidx.core.content.IntentCompat
import app.core.Logger2

class MediaSessionCallback(private val service: ShortsPlayerService) : MediaSessionCompat.Callback() {

    // Media button intents delivered to the session
    override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
        Logger2.debug(
            "MEDIA ACTION BUTTON ${mediaButtonIntent.action}",
            "SHORTS_SERVICE"
        )
        if (Intent.ACTION_MEDIA_BUTTON == mediaButtonIntent.action) {
            // On API 33 and up the type-safe extra lookup is used; older versions use the
            // deprecated call, and the as? cast turns a non-KeyEvent extra into null.
            val keyEvent = if (Build.VERSION.SDK_INT >= 33) {
                IntentCompat.getParcelableExtra(mediaButtonIntent, Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)
            } else {
                @Suppress("DEPRECATION")
                mediaButtonIntent.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as? KeyEvent
            }

            // Only ACTION_DOWN is handled, so one press acts once rather than again on key up.
            if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
                when (keyEvent.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        Logger2.debug("PLAY SONG FROM HEADSET", "SHORTS_SERVICE")
                        service.togglePlayback()
                    }

                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        Logger2.debug("PAUSE SONG FROM HEADSET", "SHORTS_SERVICE")
                        service.togglePlayback()
                    }

                    KeyEvent.KEYCODE_MEDIA_STOP -> {
                        Logger2.debug("STOP SONG FROM HEADSET", "SHORTS_SERVICE")
                        service.stopIfPlaying()
                    }
                }
            }
        }
        // The superclass result decides whether the button event counts as handled.
        return super.onMediaButtonEvent(mediaButtonIntent)
    }

    override fun onPause() {
        Logger2.debug("PAUSE BUTTON CLICKED", "SHORTS_SERVICE")
        service.togglePlayback()
    }

    override fun onPlay() {
        Logger2.debug("PLAY BUTTON CLICKED", "SHORTS_SERVICE")
        service.togglePlayback()
    }

    override fun onStop() {
        Logger2.debug("STOP CALLED", "SHORTS_SERVICE")
    }
}
