/*
 * Seeks the player back ten seconds for Series, Podcast and RssSeries streams and stops playback
 * for every other stream type, setting the fragment's autoPlay flag first in both cases.
 */
package ui.songstreamer

import app.core.StreamType
import app.core.Logger2

internal class SeekBackLambda(
    private val fragment: SongStreamerFragment
) : Function0<Unit> {

    override fun invoke() {
        with(fragment) {
            autoPlay = true
            streamerVm.run {
                when (getStreamType()) {
                    StreamType.Series, StreamType.Podcast, StreamType.RssSeries -> {
                        // Seek back ten seconds, skipped when that would land at or before the start
                        mediaController?.apply {
                            try {
                                // At 25000 ms the target is 15000; at 8000 it would be -2000, so
                                // no seek happens.
                                val newPosition = currentPosition - 10000
                                if(newPosition>0) {
                                    seekTo(newPosition)
                                }
                            } catch (e: Exception) {
                                // Errors from reading or seeking the controller are logged, not
                                // rethrown.
                                Logger2.logException(e)
                            }
                        }
                    }
                    else -> {
                        // Other stream types are stopped rather than rewound.
                        mediaController?.stop()
                    }
                }
            }
        }
    }
}
