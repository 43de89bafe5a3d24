/*
 * Runs one playback UI step, chosen by code, against a casted adapter and data object. Code 1
 * starts a looping ExoPlayer for a video recommendation item, or highlights an image item. Code 2
 * moves trending playback to position, clearing a previous image indicator first. Any other code
 * (the second constructor uses 3) cancels pending work on the adapter's handler, releases the
 * player and schedules a code-2 task 700 ms later.
 */
package app.ui

import android.os.Build
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapters2.PlayerStateListener
import app.adapters2.RecommendationAdapter
import app.adapters2.TrendingAdapter
import app.core.Logger2
import com.google.common.collect.ImmutableList

class PlayerTask : Runnable {
    /**
     * Picks the branch in run: 1 is recommendation, 2 is the trending switch, and every other
     * value is the delayed reschedule.
     */
    val code: Int
    val position: Int
    val adapter: Any
    val data: Any

    /**
     * The caller must match code to types. Code 1 needs a RecommendationAdapter with its view
     * holder, and code 2 needs a TrendingAdapter with a RecyclerView; otherwise the casts in run
     * throw.
     */
    constructor(position: Int, adapter: RecyclerView.Adapter<*>, data: Any, code: Int) {
        this.code = code
        this.position = position
        this.adapter = adapter
        this.data = data
    }

    //  UI change when any video is played
    override fun run() {

        when (code) {
            1 -> {
                val rc = adapter as RecommendationAdapter
                val holder = data as RecommendationAdapter.RecommendationViewHolder

                // Add indicator to current
                if (position < rc.items.size) {
                    if (rc.items[position].isVideo) {
                        // Below API O a video item gets no player but still becomes
                        // playingPosition.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            try {
                                val item = rc.items[position]
                                val binding = holder.binding

                                val mediaLocation = item.video
                                if (mediaLocation != null) {
                                    Logger2.log("SETUP NEW PLAYER $position", "VIDEO")

                                    val exoPlayer =
                                        ExoPlayer.Builder(rc.context).build()
                                    exoPlayer.setMediaItems(ImmutableList.of(MediaItem.fromUri(mediaLocation)))
                                    // Value 1 is Player.REPEAT_MODE_ONE, so the single item loops.
                                    exoPlayer.repeatMode = 1
                                    val playerListener = PlayerStateListener(position, rc, holder)
                                    rc.playerListener = playerListener
                                    exoPlayer.addListener(playerListener)

                                    // Set the player to the PlayerView
                                    binding.playerView.setPlayer(exoPlayer)

                                    // Prepare the player
                                    Logger2.log("PREPARING $position", "VIDEO")
                                    exoPlayer.prepare()

                                    // Stored only after prepare succeeds; any earlier exception is
                                    // logged and leaves rc.player unchanged.
                                    rc.player = exoPlayer
                                }
                            } catch (e: Exception) {
                                Logger2.logException(e)
                            }
                    } else {
                        // Show indicator on image
                        rc.items[position].isAnimating = true
                        rc.highlightItem(position)
                        rc.playingPosition = position
                    }
                    rc.playingPosition = position
                }
            }

            2 -> {
                val trAdapter = adapter as TrendingAdapter
                val rc = data as RecyclerView

                // If not a valid position
                if (position >= trAdapter.items.size) return

                // Returns silently if the holder for this position is not currently laid out.
                val holder = (rc.findViewHolderForAdapterPosition(position) ?: return) as TrendingAdapter.TrendingViewHolder

                // A negative playingPosition means nothing is marked, so there is no earlier
                // indicator to clear.
                if (trAdapter.playingPosition >= 0) {
                    // Remove indicator from previous position with player
                    if (trAdapter.items[trAdapter.playingPosition].isVideo) {
                        // Setup new player if current video
                        if (trAdapter.items[position].isVideo) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                // Below API O video items get no player, yet playingPosition still
                                // moves to them.
                                trAdapter.setupPlayer(position, holder)

                            trAdapter.playingPosition = position
                        }

                        // Show indicator on image
                        else {
                            // Image items also move playingPosition, so its indicator is
                            // cleared on the next switch.
                            trAdapter.setAnimating(position, true)
                            trAdapter.playingPosition = position
                        }
                    }

                    // Remove indicator for previous image
                    else {
                        // The previous image's indicator is cleared before the new item is marked,
                        // so only one image animates.
                        trAdapter.setAnimating(trAdapter.playingPosition, false)

                        // Setup new player if current video
                        if (trAdapter.items[position].isVideo) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                trAdapter.setupPlayer(position, holder)
                            trAdapter.playingPosition = position
                        }

                        // Show indicator on image
                        else {
                            trAdapter.setAnimating(position, true)
                            trAdapter.playingPosition = position
                        }
                    }
                } else {
                    if (trAdapter.items[position].isVideo) {
                        // Setup new player if current video
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            trAdapter.setupPlayer(position, holder)
                        trAdapter.playingPosition = position
                    } else {
                        trAdapter.setAnimating(position, true)
                        trAdapter.playingPosition = position
                    }
                }
            }

            else -> {
                val trAdapter = adapter as TrendingAdapter
                val pager = data as ViewPager2
                // Index 0 of the pager is taken as the RecyclerView that holds the pages, and is
                // handed on to the code-2 task.
                val rc = pager.getChildAt(0) as RecyclerView
                val handler = trAdapter.listCache

                try {
                    // Remove all existing callbacks
                    handler.value.removeCallbacksAndMessages(null)

                    // Release previous player
                    trAdapter.releasePlayer(rc)

                    // Set a delay
                    handler.value.postDelayed(PlayerTask(position, trAdapter, rc, 2), 700L)
                } catch (e: Exception) {
                    Logger2.logException(e)
                }

            }

        }
    }

    /**
     * Fixes code at 3, so run takes the reschedule branch with a ViewPager2 as data.
     */
    constructor(adapter: TrendingAdapter, position: Int, data: ViewPager2) {
        this.code = 3
        this.adapter = adapter
        this.position = position
        this.data = data
    }


}
