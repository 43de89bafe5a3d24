package payment

import app.core.TimeUtils
import ui.songstreamer.SongStreamerFragment

/**
 * Posted work of the screens, chosen by kind. 19: the player refreshes its slider, progress bar
 * and time text, and again each second on its main handler while it plays.
 */
class PaymentStateRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            19 -> with(target as SongStreamerFragment) {
                val controller = mediaController ?: return
                if (!isAdded) return
                val position = controller.currentPosition.toFloat()
                if (position >= 0f && position <= binding.seekSlider.valueTo) {
                    binding.seekSlider.value = position
                }
                binding.progressIndicator.progress = streamerVm.getProgressPercent(controller)
                binding.authorText.text = TimeUtils.formatProgressTime(position, controller.duration.toFloat())
                mainHandler.removeCallbacks(this@PaymentStateRunnable)
                if (controller.isPlaying) mainHandler.postDelayed(this@PaymentStateRunnable, 1000)
            }
        }
    }
}
