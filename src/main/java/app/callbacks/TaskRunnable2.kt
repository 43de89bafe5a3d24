/*
 * Runs one deferred job chosen by kind: 10 moves an episode row's download indicator forward and
 * reschedules itself, 20 starts playback in a recommendation sheet at the pager's current page,
 * and 12 sends a JSON record under a string key. Other kinds do nothing. Target and argument are
 * cast per kind, so a mismatched pair throws ClassCastException.
 */
package app.callbacks

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapters2.EpisodeAdapter
import app.dialogs.BackRecommendSheet
import androidx.media3.exoplayer.offline.Download
import app.analytics.putRecordToKinesis
import org.json.JSONObject

/**
 * Runnable that performs one of several deferred tasks, chosen by [kind],
 * on the given [target] and [argument].
 */
class TaskRunnable2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            10 -> (target as Download).let {
                val viewHolder = argument as EpisodeAdapter.EpisodeViewHolder

                val progressValue = it.percentDownloaded.toInt()
                val currentProgress = viewHolder.binding.cpiDownloadProgress.getProgress()

                // Progress only moves forward: with the indicator at 40, a new value of 35 logs a
                // warning and leaves it at 40, while an equal value is still set.
                if (progressValue >= viewHolder.binding.cpiDownloadProgress.getProgress()) {
                    viewHolder.binding.cpiDownloadProgress.setProgressCompat(it.percentDownloaded.toInt(), true)
                }
                else {
                    Log.w("DownloadProgress", "Attempted to set progress backwards: Current UI Progress: $currentProgress, New Progress: $progressValue")
                }

                // Once the holder is unbound, bindingAdapter is null, which ends the repeat loop.
                val handler = (viewHolder.bindingAdapter as? EpisodeAdapter)?.downloadHandler
                // Reposts itself as kind 10 every 1000 ms while the download runs and the holder is bound.
                if (handler != null && it.state == Download.STATE_DOWNLOADING && progressValue < 100) {
                    handler.postDelayed(TaskRunnable2(10, it, viewHolder), 1000)
                }

            }

            20 -> (target as BackRecommendSheet).let {

                val viewPager = argument as ViewPager2
                val adapter = it.adapter
                if (adapter != null) {
                    val currentIndex = viewPager.currentItem
                    // ViewPager2 keeps its internal RecyclerView as child 0, which the adapter
                    // needs along with the index.
                    val currentRecyclerView = viewPager.getChildAt(0) as RecyclerView
                    adapter.startPlaybackAt(currentIndex, currentRecyclerView)
                }
            }
            12 -> putRecordToKinesis(target as String, argument as JSONObject)
        }
    }
}
