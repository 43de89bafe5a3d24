package ui.songstreamer

import app.core.Logger2.logDebug
import app.core.tintIcon
import app.recyclerview.diff.SleepTimerCallback
import com.network.eight.R

internal class SleepTimerListener(
    private val streamer: SongStreamerFragment
) : SleepTimerCallback {
    override fun onTimerTick(timeInString: String) {
        logDebug("TIMER $timeInString", "TIMER")
    }

    /**
     * Clears the options and the timer reference and resets the icon tint. Then playback pauses, which is
     * skipped when there is no controller.
     */
    override fun onSleepTimerFinished() {
        logDebug("SLEEP TIMER FINISHED", "STREAMER")
        streamer.streamerVm.streamerOptions = null
        streamer.binding.moreButton.tintIcon(R.color.sleep_timer_icon_idle)
        streamer.sleepTimer = null
        streamer.mediaController?.pause()
    }
}
