package ui.songstreamer

import B0.D_2
import B0.G_2
import B0.H_2
import B0.K_2
import B0.s_2
import B0.x_2
import B0.y_2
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
    private val mediaController: androidx.media3.session.k_2
) : y_2.c_2 {

    override fun C(value: Int) {
    }

    override fun D(metadata: Metadata) {
    }

    override fun E(enabled: Boolean) {
    }

    override fun F(list: List<*>) {
    }

    override fun G(error: PlaybackException) {
        val message = error.localizedMessage
        Logger2.nav("MEDIA PLAYER ERROR: $message Code: ${error.errorCode}","PlayerErrorEight")
        // Error codes 2001 and 2002 call b() on the controller. Every other code stops it. The
        // error is logged before either branch runs.
        val expiredUrl = (2001..2002).contains(error.errorCode)
        if(!expiredUrl) {
            mediaController.stop()
        } else {
            mediaController.b()
        }
    }

    override fun H(value: Int) {
    }

    override fun I(enabled: Boolean) {
    }

    override fun J(reason: Int, oldPosition: y_2.d_2, newPosition: y_2.d_2) {
        // This runs for every discontinuity reason, before the reason-specific handling below.
        fragment.postUiUpdate()
        when(reason) {
            // auto transition
            0 -> {
                Logger2.nav("AUTO TRANSITION Old: ${oldPosition.b} | New: ${newPosition.b}", "DISCONTINUITY")
                // Keeps the view model's index in line with newPosition.b after the player moves
                // on by itself.
                fragment.streamerVm.currentIndex = newPosition.b
                // If SleepTimer stops at end of the episode
                if (fragment.timerEndOfEpisode) {
                    // The flag is cleared before b() is called, so the next transition does not
                    // repeat this reset. Q runs the same reset on idle or ended.
                    fragment.timerEndOfEpisode = false
                    mediaController.b()
                    fragment.streamerVm.streamerOptions = null
                    fragment.binding.moreButton.tintIcon(R.color.black_white)
                }
                // Notification permission is a runtime permission from API 33 (TIRAMISU) on, so
                // the prompt is only considered there and only while it is not yet granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasNotificationPermission(fragment, fragment.mContext)) {
                    try {
                        var notification: UserNotificationItemModel? = null
                        val viewModel = fragment.parentActivity.getProfileViewModel()
                        notification = viewModel.userNotificationItem
                        Logger2.nav("User Notification $notification", "NOTIFICATION")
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
                                    if (PermissionUtils.hasNotificationPermission(fragment, fragment.mContext)) {
                                        // Both outcomes store a second argument of 1. Only the
                                        // first argument follows the permission result.
                                        fragment.parentActivity.getProfileViewModel().setUserNotificationStatus(UserNotificationItemModel(true, 1))
                                        fragment.parentActivity.updateUserNotificationStatus(UserNotificationItemModel(true, 1))
                                    } else {
                                        fragment.parentActivity.getProfileViewModel().setUserNotificationStatus(UserNotificationItemModel(false, 1))
                                        fragment.parentActivity.updateUserNotificationStatus(UserNotificationItemModel(false, 1))
                                    }
                                    // The timestamp is saved whatever the user chose. It starts
                                    // the two-day wait checked below.
                                    AppPreferences.instance.edit().putLong("userNotificationTimestamp", Date().time).apply()
                                }
                                val bundle = Bundle()
                                bundle.putString("title", parentName)
                                bundle.putString("data", bannerUrl)
                                sheet.arguments = bundle
                                sheet.show(fragment.w(), "notification")
                            }
                            return
                        }
                        // This read only logs. A failure here is logged and does not stop the
                        // stage check.
                        try {
                            val ts = AppPreferences.instance.getLong("userNotificationTimestamp", 0)
                            Logger2.log("User Notification $ts ${fragment.streamerVm.getCurrentPosition()}")
                        } catch (e: Exception) {
                            Logger2.nav(e.message, "User Notification")
                        }
                        // Example: stage 1 gives 4, so the sheet needs a current position of at
                        // least 4. It also needs at least 2 whole days since the timestamp.
                        // DAYS.convert truncates, so 47 hours counts as 1 day and blocks the
                        // prompt. With no stored timestamp the default 0 makes the elapsed time
                        // huge, so the day check passes.
                        val visibleCount = notification.notificationPromptStage+3
                        if (visibleCount <= fragment.streamerVm.getCurrentPosition() &&
                            TimeUnit.DAYS.convert(
                                    Date().time-
                                    AppPreferences.instance.getLong("userNotificationTimestamp", 0),
                                    TimeUnit.MILLISECONDS)>=2) {
                            val bannerUrl = fragment.streamerVm.getBannerUrl()
                            val parentName = fragment.streamerVm.getParentName()
                            val sheet = NotificationPermissionSheet(NotificationPromptAction(fragment, notification))
                            val bundle = Bundle()
                            bundle.putString("title", parentName)
                            bundle.putString("data", bannerUrl)
                            sheet.arguments = bundle
                            sheet.show(fragment.w(), "notificationRequestTag")
                        }
                    } catch (e: Exception) {
                        // Any failure in the prompt logic is logged here, so the discontinuity
                        // handling still completes.
                        Logger2.logException(e)
                    }
                }
            }
            // seek
            1 -> {
                try {
                    Logger2.nav("SEEK","DISCONTINUITY")
                    fragment.streamerVm.currentIndex = newPosition.b
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
        }
    }

    override fun K(reason: Int, mediaItem: s_2?) {
        // Skip icons are refreshed on every transition, even when the item has no metadata or no
        // matching song.
        fragment.updateSkipIcons()
        mediaItem?.d?.let {
            if(it.I==null) return
            // Nothing further happens unless a song in the session list has a songId equal to
            // mediaItem.a.
            val newItem = AppSession.getAudioList().firstOrNull { item ->
                item.songId == mediaItem.a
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
            // DeferredAction is dispatched only when both n and D are non-null.
            it.n?.toInt()?.let { seasonNo ->
                it.D?.toInt()?.let { episode ->
                    fragment.parentActivity.runOnUiThread(DeferredAction(fragment, it.b, it.m, seasonNo, episode, it.a))
                }
            }
        }
    }

    override fun L(enabled: Boolean) {
    }

    override fun M(value: B0.d_2) {
    }

    override fun N(reason: Int, playWhenReady: Boolean) {
        Logger2.nav("PLAY CHANGED $playWhenReady","PLAYER")
        fragment.updatePlayPauseIcon(playWhenReady)
        // Requesting play restarts the posted UI updates. Pausing drops them.
        if(playWhenReady) {
            fragment.postUiUpdate()
        } else {
            // Passing null removes every pending callback and message on this handler, not only
            // the progress updates.
            fragment.getMainHandler().removeCallbacksAndMessages(null)
        }
    }

    override fun O(value: Float) {
    }

    override fun P(commands: y_2.a_2) {
    }

    override fun Q(playbackState: Int) {
        when (playbackState) {
            // buffering
            2 -> {
                fragment.updatePlayPauseIcon(mediaController.w())
                val binding = fragment.binding
                try {
                    fragment.getMainHandler().removeCallbacksAndMessages(null)
                    // After autoPlay, the first buffering event keeps the play controls visible
                    // and clears the flag. Later buffering events show the progress indicators and
                    // hide the player section.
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
                fragment.updatePlayPauseIcon(mediaController.w())
                try {
                    fragment.binding.seekSlider.setLabelFormatter(StringUtils.setSliderTooltip(fragment))
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
                var currentPos = 0f
                val binding = fragment.binding
                var seekSlider = binding.seekSlider
                var totalDuration = mediaController.y0().toFloat()
                val audioData =fragment.streamerVm.getCurrentAudioData()
                val duration = audioData?.duration ?: 0
                // Falls back from y0() to the stored audio duration, then to 1000f. Example: if
                // both are 0, valueTo becomes 1000f, so the slider range is never empty.
                totalDuration =  if(totalDuration>0) totalDuration else if(duration>0) duration.toFloat() else 1000f
                seekSlider.valueTo = totalDuration
                currentPos = mediaController.N0().toFloat()
                // A Material Slider rejects a value outside its range, so an out-of-range position
                // is shown as 0.
                seekSlider.value = if(currentPos>=0f && currentPos<=seekSlider.valueTo) currentPos else 0f
                seekSlider.addOnChangeListener(fragment.seekBarListener)
                val progressPercent = fragment.streamerVm.getProgressPercent(mediaController)
                // Percentages outside 0..100 are shown as 0.
                binding.progressIndicator.setProgress(if(progressPercent>=0 && progressPercent<=100) progressPercent else 0)
                binding.authorText.text = TimeUtils.formatProgressTime(mediaController.N0().toFloat(), mediaController.y0().toFloat())
                fragment.postUiUpdate()
                if (mediaController.w() == true) {
                    try {
                        binding.loadingAnimation.gone()
                        binding.contentLayout.show()
                        binding.viewsText.text = TimeUtils.formatDuration(mediaController.y0())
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
                        // In the ready-but-not-playing branch, pending updates are cleared so the
                        // progress stops advancing.
                        fragment.getMainHandler().removeCallbacksAndMessages(null)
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
                binding.viewsText.text = TimeUtils.formatDuration(mediaController.y0())
            }
            // idle or ended
            1, 4 -> {
                fragment.updatePlayPauseIcon(mediaController.w())
                val binding = fragment.binding
                try {
                    val sleep = fragment.sleepTimer
                    if(sleep!=null) {
                        val timerState = PlayerConstants.sleepTimerState
                    }
                    // Idle or ended resets the slider, the progress bar and the time text to 0
                    // against the y0() total.
                    fragment.getMainHandler().removeCallbacksAndMessages(null)
                    binding.progressIndicator.setProgress(0)
                    binding.seekSlider.value = 0f
                    binding.authorText.text = TimeUtils.formatProgressTime(0f, mediaController.y0().toFloat())
                    binding.progressBar.gone()
                    binding.contentLayout.show()
                    binding.loadingAnimation.gone()
                    binding.bookmarkIcon.setImageResource(R.drawable.ic_settings)
                    binding.likeButton.setImageResource(R.drawable.ic_settings)
                    binding.likeButton.show()
                    if(fragment.timerEndOfEpisode) {
                        fragment.timerEndOfEpisode = false
                        mediaController.b()
                        fragment.streamerVm.streamerOptions = null
                        fragment.binding.moreButton.tintIcon(R.color.black_white)
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
        }
    }

    override fun T(enabled: Boolean) {
    }

    override fun U(value: B0.l_2) {
    }

    override fun W(value: Int, enabled: Boolean) {
    }

    override fun X(value: Long) {
    }

    override fun Z(metadata: androidx.media3.common.b_2) {
    }

    override fun a(value: K_2) {
    }

    override fun a0(metadata: androidx.media3.common.b_2) {
    }

    override fun b0(value: Long) {
    }

    override fun c(value: Int) {
    }

    override fun d0(value: G_2) {
    }

    override fun f0() {
    }

    override fun g0(value: D_2, reason: Int) {
    }

    override fun h(value: D0.b_2) {
    }

    override fun i0(value: Int, enabled: Boolean) {
    }

    override fun j0(error: PlaybackException?) {
    }

    override fun k0(value: Long) {
    }

    override fun m0(value: H_2) {
    }

    override fun p0(width: Int, height: Int) {
    }

    override fun s0(events: y_2.b_2) {
    }

    override fun t0(value: x_2) {
    }

    override fun u0(enabled: Boolean) {
    }

}
