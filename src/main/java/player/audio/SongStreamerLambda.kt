/*
 * Callback with two modes fixed by the constructor used. Mode 0, built from a PlaybackViewModel
 * and AudioData, takes a like count, flips the current song's liked flag, stores the count,
 * broadcasts the change within the app's package, pushes the count to stateLiveData and tracks a
 * liked or unliked event. Mode 1, built from a SingleDetailViewModel and a
 * PublishedContentListItem, takes AudioData, stores it on the view model, tracks content entry and
 * pushes it to playbackState.
 */
package player.audio

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import app.analytics.trackContentEntered
import app.analytics.trackContentEvent
import app.core.AppSession
import app.core.Logger
import app.core.StreamType
import app.launch.SingleDetailViewModel
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem

class SongStreamerLambda : (Any?) -> Unit {

    private val context: Context
    private val liked: Boolean
    private val item: Parcelable
    private val viewModel: Any
    /**
     * Each constructor sets this together with the matching viewModel and item types, and invoke
     * casts those fields back according to it.
     */
    private val mode: Int

    constructor(
        viewModel: PlaybackViewModel,
        liked: Boolean,
        context: Context,
        item: AudioData,
    ) {
        this.mode = 0
        this.viewModel = viewModel
        this.liked = liked
        this.context = context
        this.item = item
    }

    constructor(
        viewModel: SingleDetailViewModel,
        item: PublishedContentListItem,
        context: Context,
    ) {
        this.mode = 1
        this.viewModel = viewModel
        // Mode 1 always sets liked to true, so invoke always calls trackContentEntered in this
        // mode.
        this.liked = true
        this.context = context
        this.item = item
    }

    override fun invoke(data: Any?) {
        when (mode) {
            0 -> {
                // In mode 0 the incoming data must be a Number; it is converted before the list
                // checks.
                val likeCount = (data as Number).toInt()
                val vm = viewModel as PlaybackViewModel
                val audioItem = item as AudioData

                val currentSong = try {
                    // Returns without any update when the list is empty or currentIndex is past
                    // its end, for example index 3 in a list of size 3; an exception from the
                    // lookup is logged and also ends the call.
                    if (AppSession.audioList.isEmpty() ||
                        vm.currentIndex >= AppSession.audioList.size
                    ) {
                        return
                    }
                    AppSession.audioList[vm.currentIndex]
                } catch (e: Exception) {
                    Logger.logError(e)
                    return
                }

                try {
                    // The new state is the inverse of liked, the state before the toggle: liked
                    // false makes the song liked and selects published_liked below.
                    currentSong.isLiked = !liked

                    AppSession.audioList[vm.currentIndex].likes = likeCount

                    // Read back from the list so the broadcast carries the flag just set.
                    val isLikedNow: Boolean =
                        AppSession.audioList[vm.currentIndex].isLiked!!

                    context.sendBroadcast(
                        Intent("songLikeStateChanged").apply {
                            setPackage(context.packageName)
                            putExtra("data", likeCount)
                            putExtra("id", vm.getSongId())
                            putExtra("arg1", isLikedNow)
                        }
                    )

                    vm.stateLiveData.setValue(likeCount)

                    val event = if (!liked) "published_liked"
                    else "published_unliked"

                    // Falls back to Series when the view model reports no stream type.
                    val streamType = vm.getStreamType() ?: StreamType.Series

                    trackContentEvent(
                        context,
                        event,
                        streamType,
                        vm.getParentName(),
                        audioItem.name,
                        audioItem.songId,
                    )
                } catch (e: Exception) {
                    // A failure in any step after the lookup is logged and skips the remaining
                    // steps.
                    Logger.logError(e)
                }
            }

            else -> {
                val svm = viewModel as SingleDetailViewModel
                val audioItem = item as PublishedContentListItem

                // Stored first because the tracking call below reads name, banner, genre and
                // songId back through getSongData(), passing an empty name or nulls when they are
                // missing.
                svm.songData = data as AudioData

                if (liked) {
                    trackContentEntered(
                        context,
                        StreamType.Single,
                        svm.getSongData()?.name ?: "",
                        svm.getSongData()?.bannerSquare?.xsm,
                        audioItem.shortLink,
                        svm.streamingType,
                        svm.getSongData()?.secondaryGenre,
                        svm.getSongData()?.songId,
                        null,
                    )
                }

                svm.playbackState.value.setValue(data as AudioData)
            }
        }
    }
}
