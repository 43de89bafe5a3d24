/*
 * Listens to a Media3 MediaController and mirrors its events onto SongStreamerFragment's views and
 * view model. Position discontinuities keep streamerVm.currentIndex in step, apply the
 * end-of-episode sleep timer and may show a notification-permission sheet. Media item transitions
 * refresh the skip icons and post a DeferredAction built from the item's metadata. Play-when-ready
 * and playback-state changes switch icons, the loader, the seek slider and the progress views, and
 * clear work pending on fragment.mainHandler. The listener shares mutable fragment fields such as
 * timerEndOfEpisode, autoPlay and streamerVm with the fragment, and many of its callbacks are left
 * empty.
 */
package ui.songstreamer

import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.session.MediaController
import kotlin.jvm.internal.Ref
import android.os.Build
import android.os.Bundle
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import app.core.AppSession
import app.core.Logger2
import app.core.PermissionUtils
import app.core.PlayerConstants
import app.core.StringUtils
import app.core.TimeUtils
import app.core.formatCompactInt
import app.core.gone
import app.core.hide
import app.core.show
import app.core.tintIcon
import app.dialogs.NotificationPermissionSheet
import app.model.stats.AppPreferences
import app.session.DeferredAction
import com.network.eight.R
import com.network.eight.model.UserNotificationItemModel
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Each non-empty callback reads or writes fragment state directly. onPlayerError,
 * onPositionDiscontinuity and onPlaybackStateChanged can also pause mediaController, and
 * onPlayerError can stop it.
 */
class StreamerPlayerListener(
    private val fragment: SongStreamerFragment,
    private val mediaController: MediaController
) : Player.Listener {

    /**
     * Empty overrides like this one receive the event and do nothing with it.
     */
    override fun onRepeatModeChanged(value: Int) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    override fun onIsLoadingChanged(enabled: Boolean) {
    }

    override fun onCues(list: List<Cue>) {
    }

    override fun onPlayerError(error: PlaybackException) {
        // localizedMessage can be null, and the string template then logs the text "null".
        val message = error.localizedMessage
        Logger2.log("MEDIA PLAYER ERROR: $message Code: ${error.errorCode}","PlayerErrorEight")
        // Error codes 2001 and 2002 pause the controller. Every other code stops it. The
        // error is logged before either branch runs.
        val expiredUrl = (2001..2002).contains(error.errorCode)
        if(!expiredUrl) {
            mediaController.stop()
        } else {
            mediaController.pause()
        }
    }

    override fun onPlaybackSuppressionReasonChanged(value: Int) {
    }

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        // Runs for every discontinuity reason and before any reason-specific work. Reasons other
        // than 0 and 1 get only this call.
        fragment.postUiUpdate()
        when(reason) {
            // auto transition
            0 -> {
                Logger2.log("AUTO TRANSITION Old: ${oldPosition.mediaItemIndex} | New: ${newPosition.mediaItemIndex}", "DISCONTINUITY")
                // Keeps the view model's index in line with newPosition.mediaItemIndex after the player moves
                // on by itself.
                fragment.streamerVm.currentIndex = newPosition.mediaItemIndex
                // If SleepTimer stops at end of the episode
                if (fragment.timerEndOfEpisode) {
                    // The flag is cleared before pausing, so the next transition does not
                    // repeat this reset. onPlaybackStateChanged runs the same reset on idle or ended.
                    fragment.timerEndOfEpisode = false
                    mediaController.pause()
                    fragment.streamerVm.streamerOptions = null
                    fragment.binding.moreButton.tintIcon(R.color.black_white)
                }
                // The prompt path needs API 33 (TIRAMISU) or later and a missing notification
                // permission. Any exception inside it is logged and swallowed, so prompting can
                // never break the transition handling above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !with(PermissionUtils) { fragment.hasNotificationPermission(fragment.mContext) }) {
                    try {
                        var notification: UserNotificationItemModel? = null
                        val viewModel = fragment.parentActivity.getRepository()
                        notification = viewModel.userNotificationItem
                        Logger2.log("User Notification $notification", "NOTIFICATION")
                        // A stored item that already allows prompting is treated the same as
                        // having no item, so it takes the first-time path below.
                        if(notification?.allowNotificationPrompt == true) {
                            notification = null
                        }
                        if(notification == null) {
                            // The first-time sheet is shown only when getCurrentPosition() is at
                            // least 1. Either way the method returns after this block, so the
                            // staged check further down is skipped.
                            if (fragment.streamerVm.getCurrentPosition() >= 1) {
                                val bannerUrl = fragment.streamerVm.getBannerUrl()
                                val parentName = fragment.streamerVm.getParentName()
                                // When the sheet calls back, this re-checks the permission. It
                                // records the result as UserNotificationItemModel(true or false,
                                // 1) in both the repository and the activity, then saves the
                                // current time as userNotificationTimestamp. That timestamp feeds
                                // the two-day gate below.
                                val sheet = NotificationPermissionSheet {
                                    if (with(PermissionUtils) { fragment.hasNotificationPermission(fragment.mContext) }) {
                                        fragment.parentActivity.getRepository().setUserNotificationStatus(UserNotificationItemModel(true, 1))
                                        fragment.parentActivity.updateNotificationStatus(UserNotificationItemModel(true, 1))
                                    } else {
                                        fragment.parentActivity.getRepository().setUserNotificationStatus(UserNotificationItemModel(false, 1))
                                        fragment.parentActivity.updateNotificationStatus(UserNotificationItemModel(false, 1))
                                    }
                                    AppPreferences.instance.edit().putLong("userNotificationTimestamp", Date().time).apply()
                                }
                                val bundle = Bundle()
                                bundle.putString("title", parentName)
                                bundle.putString("data", bannerUrl)
                                sheet.arguments = bundle
                                sheet.show(fragment.childFragmentManager, "notification")
                            }
                            return
                        }
                        try {
                            // This read only feeds a log line, and its failure is logged without
                            // stopping the staged check.
                            val ts = AppPreferences.instance.getLong("userNotificationTimestamp", 0)
                            Logger2.log("User Notification $ts ${fragment.streamerVm.getCurrentPosition()}")
                        } catch (e: Exception) {
                            Logger2.log(e.message, "User Notification")
                        }
                        // A staged re-prompt needs getCurrentPosition() to be at least stage + 3
                        // and at least two whole days since userNotificationTimestamp. For
                        // example, stage 1 needs a position of 4 or more. An elapsed 47 hours
                        // converts to 1 day and fails the test. A missing timestamp reads as 0, so
                        // the day count runs from the epoch and passes.
                        val visibleCount = notification.notificationPromptStage+3
                        if (visibleCount <= fragment.streamerVm.getCurrentPosition() &&
                            TimeUnit.DAYS.convert(
                                    Date().time-
                                    AppPreferences.instance.getLong("userNotificationTimestamp", 0),
                                    TimeUnit.MILLISECONDS)>=2) {
                            val bannerUrl = fragment.streamerVm.getBannerUrl()
                            val parentName = fragment.streamerVm.getParentName()
                            // Unlike the first-time sheet, this one gets a
                            // NotificationPromptAction built from the fragment and a Ref.ObjectRef
                            // holding the current item. It is shown under a different tag.
                            val sheet = NotificationPermissionSheet(NotificationPromptAction(fragment, Ref.ObjectRef<UserNotificationItemModel>().apply { element = notification }))
                            val bundle = Bundle()
                            bundle.putString("title", parentName)
                            bundle.putString("data", bannerUrl)
                            sheet.arguments = bundle
                            sheet.show(fragment.childFragmentManager, "notificationRequestTag")
                        }
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                }
            }
            // seek
            1 -> {
                try {
                    Logger2.log("SEEK","DISCONTINUITY")
                    // A seek only realigns the index. The sleep timer and the notification prompt
                    // are not touched, and failures are logged.
                    fragment.streamerVm.currentIndex = newPosition.mediaItemIndex
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Runs for every transition, even when mediaItem is null or one of the early returns below
        // leaves the method.
        fragment.updateSkipIcons()
        // The DeferredAction posted below takes the metadata's artist and title, or "" when either
        // is null, and its artwork URI, or Uri.EMPTY when null.
        mediaItem?.mediaMetadata?.let {
            // let is inline, so this return leaves onMediaItemTransition itself. Items with no
            // metadata extras, or whose mediaId matches no songId in AppSession.audioList, post
            // nothing.
            if(it.extras==null) return
            val newItem = AppSession.audioList.firstOrNull { item ->
                item.songId == mediaItem.mediaId
            } ?: return

            val context = fragment.mContext
            val infoText = StringBuilder()
            try {
                newItem.serialNumber?.let { serialNumber ->
                    infoText.append(context.getString(R.string.serial_no, serialNumber))
                }
                if(infoText.isNotEmpty()) infoText.append(" | ")
                infoText.append(context.getString(R.string.views, newItem.streams.formatCompactInt(), context.resources.getQuantityString(R.plurals.views, newItem.streams, newItem.streams)))
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            // DeferredAction is dispatched only when both the track number and the total disc count are set.
            it.trackNumber?.toInt()?.let { seasonNo ->
                it.totalDiscCount?.toInt()?.let { episode ->
                    fragment.parentActivity.runOnUiThread(DeferredAction(fragment, it.artist ?: "", it.artworkUri ?: Uri.EMPTY, seasonNo, episode, it.title ?: ""))
                }
            }
        }
    }

    override fun onSkipSilenceEnabledChanged(enabled: Boolean) {
    }

    override fun onPlaybackParametersChanged(value: PlaybackParameters) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        Logger2.log("PLAY CHANGED $playWhenReady","PLAYER")
        // The icon follows playWhenReady rather than isPlaying, so it changes as soon as play or
        // pause is requested, even before playback actually starts.
        fragment.updatePlayPauseIcon(playWhenReady)
        if(playWhenReady) {
            fragment.postUiUpdate()
        } else {
            // Drops every callback and message pending on mainHandler, so nothing queued there
            // runs while paused. Setting playWhenReady back to true calls postUiUpdate again.
            fragment.mainHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onVolumeChanged(value: Float) {
    }

    override fun onAvailableCommandsChanged(commands: Player.Commands) {
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // buffering
            2 -> {
                // Unlike onPlayWhenReadyChanged, the icon here follows isPlaying.
                fragment.updatePlayPauseIcon(mediaController.isPlaying)
                val binding = fragment.binding
                try {
                    fragment.mainHandler.removeCallbacksAndMessages(null)
                    // autoPlay is used up by the first buffering event after it is set: the
                    // content stays visible and the flag is cleared. Later buffering events hide
                    // the content and show the loader instead.
                    if (fragment.autoPlay) {
                        binding.likeButton.show()
                        binding.progressBar.gone()
                        binding.loadingAnimation.gone()
                        binding.contentLayout.show()
                        fragment.autoPlay = false
                    } else {
                        binding.bookmarkIcon.setImageResource(R.drawable.ic_settings)
                        binding.likeButton.gone()
                        binding.progressBar.show()
                        binding.loadingAnimation.show()
                        binding.contentLayout.hide()
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
            // ready
            3 -> {
                fragment.updatePlayPauseIcon(mediaController.isPlaying)
                try {
                    // The formatter is set again on every ready event. If setting it throws, the
                    // error is logged and the rest of the ready handling still runs.
                    fragment.binding.seekSlider.setLabelFormatter(StringUtils.setSliderTooltip(fragment))
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
                var currentPos = 0f
                val binding = fragment.binding
                var seekSlider = binding.seekSlider
                var totalDuration = mediaController.duration.toFloat()
                val audioData =fragment.streamerVm.getCurrentAudioData()
                val duration = audioData?.duration ?: 0
                // Falls back from the player duration to the stored audio duration, then to 1000f. Example: if
                // both are 0, valueTo becomes 1000f, so the slider range is never empty.
                totalDuration =  if(totalDuration>0) totalDuration else if(duration>0) duration.toFloat() else 1000f
                seekSlider.valueTo = totalDuration
                currentPos = mediaController.currentPosition.toFloat()
                // The position is kept within 0..valueTo. For example, a position of 5000f against
                // the 1000f fallback range becomes 0f.
                seekSlider.value = if(currentPos>=0f && currentPos<=seekSlider.valueTo) currentPos else 0f
                // Removing the listener before adding it keeps exactly one copy attached, however
                // many ready events arrive.
                seekSlider.removeOnSliderTouchListener(fragment.seekBarListener)
                seekSlider.addOnSliderTouchListener(fragment.seekBarListener)
                val progressPercent = fragment.streamerVm.getProgressPercent(mediaController)
                // A percent outside 0..100 is shown as 0 rather than passed to the indicator.
                binding.progressIndicator.setProgress(if(progressPercent>=0 && progressPercent<=100) progressPercent else 0)
                binding.authorText.text = TimeUtils.formatProgressTime(mediaController.currentPosition.toFloat(), mediaController.duration.toFloat())
                fragment.postUiUpdate()
                // When playing, both icons show ic_pause_round. When not playing, pending
                // mainHandler work is cleared and both icons show ic_settings.
                if (mediaController.isPlaying == true) {
                    try {
                        binding.loadingAnimation.gone()
                        binding.contentLayout.show()
                        binding.viewsText.text = TimeUtils.formatDuration(mediaController.duration)
                        binding.progressBar.gone()
                        binding.bookmarkIcon.setImageResource(R.drawable.ic_pause_round)
                        binding.likeButton.setImageResource(R.drawable.ic_pause_round)
                        binding.likeButton.show()
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                } else {
                    val binding = fragment.binding
                    try {
                        // This also drops anything queued on mainHandler during the postUiUpdate
                        // call just above.
                        fragment.mainHandler.removeCallbacksAndMessages(null)
                        binding.loadingAnimation.gone()
                        binding.contentLayout.show()
                        binding.progressBar.gone()
                        binding.bookmarkIcon.setImageResource(R.drawable.ic_settings)
                        binding.likeButton.setImageResource(R.drawable.ic_settings)
                        binding.likeButton.show()
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                }
                // Set again after either branch, so the duration text appears even if the playing
                // branch's try block failed before reaching its own assignment.
                binding.viewsText.text = TimeUtils.formatDuration(mediaController.duration)
            }
            // idle or ended
            1, 4 -> {
                fragment.updatePlayPauseIcon(mediaController.isPlaying)
                val binding = fragment.binding
                try {
                    // Idle or ended resets the slider, the progress bar and the time text to 0
                    // against the player duration.
                    fragment.mainHandler.removeCallbacksAndMessages(null)
                    // The slider and the indicator go back to 0, while the time text is still
                    // formatted against the controller's current duration.
                    binding.progressIndicator.setProgress(0)
                    binding.seekSlider.value = 0f
                    binding.authorText.text = TimeUtils.formatProgressTime(0f, mediaController.duration.toFloat())
                    binding.progressBar.gone()
                    binding.contentLayout.show()
                    binding.loadingAnimation.gone()
                    binding.bookmarkIcon.setImageResource(R.drawable.ic_settings)
                    binding.likeButton.setImageResource(R.drawable.ic_settings)
                    binding.likeButton.show()
                    // This reset sits inside the try block, so an exception from any view update
                    // above skips it and leaves timerEndOfEpisode set.
                    if(fragment.timerEndOfEpisode) {
                        fragment.timerEndOfEpisode = false
                        mediaController.pause()
                        fragment.streamerVm.streamerOptions = null
                        fragment.binding.moreButton.tintIcon(R.color.black_white)
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
        }
    }

    override fun onLoadingChanged(enabled: Boolean) {
    }

    override fun onTracksChanged(value: Tracks) {
    }

    override fun onDeviceVolumeChanged(value: Int, enabled: Boolean) {
    }

    override fun onSeekBackIncrementChanged(value: Long) {
    }

    override fun onMediaMetadataChanged(metadata: MediaMetadata) {
    }

    override fun onTrackSelectionParametersChanged(value: TrackSelectionParameters) {
    }

    override fun onPlaylistMetadataChanged(metadata: MediaMetadata) {
    }

    override fun onSeekForwardIncrementChanged(value: Long) {
    }

    override fun onAudioSessionIdChanged(value: Int) {
    }

    override fun onAudioAttributesChanged(value: AudioAttributes) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onTimelineChanged(value: Timeline, reason: Int) {
    }

    override fun onCues(value: CueGroup) {
    }

    override fun onPlayerStateChanged(enabled: Boolean, value: Int) {
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    override fun onMaxSeekToPreviousPositionChanged(value: Long) {
    }

    override fun onDeviceInfoChanged(value: DeviceInfo) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    /**
     * onEvents does nothing, so only the individual callbacks above react to player changes.
     */
    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onVideoSizeChanged(value: VideoSize) {
    }

    /**
     * isPlaying changes are not handled here. The play/pause icon is driven from
     * onPlayWhenReadyChanged and onPlaybackStateChanged instead.
     */
    override fun onIsPlayingChanged(enabled: Boolean) {
    }

}
