/*
 * Handles three player controls for SongStreamerFragment by branch: next item, streamer-sheet
 * toggle, and like. Next either moves the media controller forward in the queue or, when the last
 * item plays with autoplay off, asks the analytics source for the following page of a series
 * behind a loading dialog, with NextEpisodeLoader and NextPageErrorHandler taking the result. Like
 * shows the new count and icon at once through parentIdLiveData and then sends the change through
 * the data source, with SongStreamerLambda and LikeErrorLambda taking the reply. Content the user
 * cannot access opens the clicked song instead.
 */
package ui.songstreamer

import app.api.service.NetworkUtils
import app.core.AccessType
import app.core.AppSession
import app.core.StreamType
import app.core.ContentType
import app.core.Logger2
import app.core.canAccessContent
import com.network.eight.R
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LikeData
import player.audio.LikeErrorLambda
import player.audio.NextEpisodeLoader
import player.audio.NextPageErrorHandler
import player.audio.SongStreamerLambda

internal class PlayerActionLambda(
    private val fragment: SongStreamerFragment,
    private val branch: Int
) : Function0<Unit> {

    override fun invoke() {
        with(fragment) {
            when (branch) {
                0 -> {
                    streamerVm.run {
                        // Paging applies only at the last index of AppSession.audioList with
                        // isAutoPlay equal to false; with 5 items, position 4 qualifies. Every
                        // other case takes the plain skip below.
                        if (getCurrentPosition() == AppSession.audioList.size - 1 && isAutoPlay == false) {
                            // The loading dialog is shown before the connection and parent id are
                            // checked.
                            showLoadingDialog()
                            val context = mContext
                            // The slider position in milliseconds is truncated to Long and handed
                            // to the loader.
                            val seekBarValue = binding.seekSlider.value.toLong()
                            if (NetworkUtils.isNetworkConnected(context) && getParentId()!=null) {
                                val nextPosition = AppSession.audioList.size - 1
                                Logger2.log("NEXT POSITION TO PULL: $nextPosition, currentPosition: ${getCurrentPosition()}", "NEXT")
                                // nextPosition is the index of the last item. If currentIndex
                                // disagrees with it, nothing is loaded, the mismatch is logged and
                                // the loading dialog closes, as it does for a stream without pages.
                                if (currentIndex == nextPosition) {
                                    val contentType =
                                        if (getStreamType() == StreamType.RssSeries) ContentType.RSS else ContentType.PUBLISH_RECORD
                                    when (getStreamType()) {
                                        StreamType.Series, StreamType.RssSeries -> {
                                            // Only Series and RssSeries load a page; other stream
                                            // types just close the dialog. getParentId() was
                                            // checked for null above, and the current item's
                                            // serial number goes with the request.
                                            analyticsSource.loadNextAudios(
                                                context,
                                                getParentId()!!,
                                                AppSession.audioList[currentIndex].serialNumber,
                                                contentType,
                                                NextEpisodeLoader(
                                                    this,
                                                    contentType,
                                                    context,
                                                    seekBarValue
                                                ),
                                                NextPageErrorHandler
                                            )
                                        }
                                        else -> dismissDialog()
                                    }
                                } else {
                                    Logger2.log(
                                        "LOGIC ERROR", "NEXT"
                                    )
                                    dismissDialog()
                                }
                            } else {
                                // Offline or without a parent id, an error message is posted
                                // instead of loading.
                                errorLiveData.value = "Please Connect to Internet."
                            }
                        } else {
                            // Outside the paging case the controller skips ahead, seeks to
                            // getListenedDurationMillis and resumes if paused, as the
                            // previous-item action does.
                            mediaController?.seekToNextMediaItem()
                            mediaController?.seekTo(getListenedDurationMillis())
                            if (mediaController?.isPlaying == false) {
                                mediaController?.play()
                            }
                        }
                    }
                }
                1 -> {
                    parentActivity.toggleStreamerSheet()
                }
                else -> {
                    // Liking needs the current audio to pass canAccessContent for the clicked
                    // song's access type, with PUBLISH_RECORD for series and RSS otherwise; a
                    // missing current audio counts as no access.
                    if (streamerVm.getCurrentAudioData()?.let { audioData ->
                            val songDataForClick = streamerVm.songDataClicked
                            audioData.canAccessContent(songDataForClick?.accessType?.let { AccessType.fromValue(it) } , if(streamerVm.isSeries()) ContentType.PUBLISH_RECORD.name else ContentType.RSS.name)} ?: false) {
                        // The like view is disabled before the request is sent.
                        binding.likeView.isEnabled = false
                        streamerVm.run {
                            val context = mContext
                            val audioData = getCurrentAudioData()
                            if (NetworkUtils.isNetworkConnected(context)) {
                                if (audioData != null) {
                                    // The count and icon update before the server answers. With 10
                                    // likes and liked true, the view shows 9 and the dislike icon.
                                    // A null isLiked counts as not liked, as the icon shows.
                                    (audioData.isLiked ?: false).let { liked ->
                                        val likes = audioData.likes ?: 0
                                        val updatedCount =
                                            if (liked) likes - 1 else likes + 1
                                        parentIdLiveData.value = LikeData(
                                            updatedCount,
                                            if (liked) R.drawable.ic_dislike else R.drawable.ic_liked
                                        )

                                        // The request carries only the song id; the new state,
                                        // !liked, is passed separately.
                                        val likeUpdateIdRequest = IdRequestBody(
                                            audioData.songId
                                        )
                                        // Both reply callbacks get the audio item and the liked
                                        // state from before the tap.
                                        dataSource.updateLikes(context,
                                            !liked,
                                            likeUpdateIdRequest,
                                            SongStreamerLambda(this, liked, context, audioData),
                                            LikeErrorLambda(this, audioData, liked)
                                        )
                                    }
                                }
                            } else {
                                // Offline, the network error text goes to queueLiveData and the
                                // count is left unchanged.
                                queueLiveData.value =
                                    context.getString(R.string.network_error)
                            }
                        }
                    } else {
                        streamerVm.songDataClicked?.let {
                            // Without access, the clicked song is opened through
                            // openSongFromClick.
                            openSongFromClick(it)
                        }
                    }
                }
            }
        }
    }
}
