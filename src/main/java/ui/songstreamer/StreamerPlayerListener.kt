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
 * Bridges controller callbacks to the fragment's views and view model. Only G, J, K, N and Q do
 * any work; every other override is empty.
 */
class StreamerPlayerListener(
    private val fragment: SongStreamerFragment,
    private val mediaController: MediaController
) : Player.Listener {

    override fun onRepeatModeChanged(value: Int) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    override fun onIsLoadingChanged(enabled: Boolean) {
    }

    override fun onCues(list: List<Cue>) {
    }

    override fun onPlayerError(error: PlaybackException) {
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
        // This runs for every discontinuity reason, before the reason-specific handling below.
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
                // Notification permission is a runtime permission from API 33 (TIRAMISU) on, so
                // the prompt is only considered there and only while it is not yet granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !with(PermissionUtils) { fragment.hasNotificationPermission(fragment.mContext) }) {
                    try {
                        var notification: UserNotificationItemModel? = null
                        val viewModel = fragment.parentActivity.getRepository()
                        notification = viewModel.userNotificationItem
                        Logger2.log("User Notification $notification", "NOTIFICATION")
                        // A stored item that already allows the prompt is treated as if there were
                        // no item, so it takes the first-time path below.
                        if(notification?.allowNotificationPrompt == true) {
                            notification = null
                        }
                        if(notification == null) {
                            // On the first-time path the sheet is shown only when the current
                            // position is at least 1. The return runs either way, so the
                            // stage-based check never runs on this path.
                            if (fragment.streamerVm.getCurrentPosition() >= 1) {
                                val bannerUrl = fragment.streamerVm.getBannerUrl()
                                val parentName = fragment.streamerVm.getParentName()
                                val sheet = NotificationPermissionSheet {
                                    if (with(PermissionUtils) { fragment.hasNotificationPermission(fragment.mContext) }) {
                                        // Both outcomes store a second argument of 1. Only the
                                        // first argument follows the permission result.
