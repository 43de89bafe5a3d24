package ui.songstreamer

import app.core.Logger2.logException

internal class ForwardSeekAction(
    private val streamer: SongStreamerFragment
) : Function0<Unit> {
    override fun invoke() {
        streamer.autoPlay = true
        // Stream type ordinals 1 to 3 skip ahead by ten seconds within the duration
        when (streamer.streamerVm.getStreamType()?.ordinal) {
            1, 2, 3 -> streamer.mediaController?.apply {
                try {
                    // The seek is skipped, not clamped, when the target is not below the duration. At 5000
                    // with a duration of 12000, the 15000 target is dropped.
                    val seekPosition = currentPosition + 10000
                    if (seekPosition < duration)
                        seekTo(seekPosition)
                } catch (e: Exception) {
                    logException(e)
                }
            }

            else -> streamer.mediaController?.stop()
        }
    }
}
