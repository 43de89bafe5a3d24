/*
 * Forwards each audio focus state code unchanged to the given Kotlin function.
 */
package app.core

import android.media.AudioManager

class AudioFocusListener constructor(val callback: (Int) -> Unit) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusState: Int) {
        callback(focusState)
    }
}
