/*
 * Dispatches three player actions on SongStreamerFragment by branch number: stepping to the
 * previous queue item, toggling the streamer sheet in the parent activity, or opening the parent
 * of the clicked song. The last branch either posts the clicked song to pauseLiveData or hands its
 * parent id to a StreamerActionHandler to fetch.
 */
package ui.songstreamer

import app.core.StreamType
import com.network.eight.model.PublishedContentListItem

internal class PlaybackActionLambda(
    private val fragment: SongStreamerFragment,
    private val branch: Int
) : Function0<Unit> {

    override fun invoke() {
        with(fragment) {
            when (branch) {
                0 -> {
                    mediaController?.seekToPreviousMediaItem()
                    // After stepping back, playback seeks to the position from
                    // getListenedDurationMillis and starts again if it was paused.
                    mediaController?.seekTo(streamerVm.getListenedDurationMillis())
                    if (mediaController?.isPlaying == false) {
                        mediaController?.play()
                    }
                }
                1 -> {
                    parentActivity.toggleStreamerSheet()
                }
                else -> {
                    // StreamerActionHandler with branch 0 is called below as a function taking the
                    // parent id.
                    val fetchContentDetail = StreamerActionHandler(this, 0)

                    streamerVm.run {
                        // Nothing happens when no song was clicked or it carries no parent data.
                        songDataClicked?.let {
                            it.parentData?.let { data ->
                                // An artist id or the indie radio opens in place; any other id is fetched first.
                                if (data is PublishedContentListItem || it.streamType == StreamType.Artist || it.streamType == StreamType.Indie) {
                                    pauseLiveData.postValue(songDataClicked)
                                } else {
                                    // Any parentData that is not a PublishedContentListItem must
                                    // be a String id here, or the cast throws.
                                    fetchContentDetail(data as String)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
