/*
 * Runs one of three player-screen actions on a SongStreamerFragment, chosen by the branch number
 * given at construction, so one class can serve as several no-argument callbacks. Branch 0 toggles
 * play and pause through the view model. Branch 1 closes the player: it records a content-ended
 * event, either straight to analytics when online or through the view model plus a saved progress
 * update when offline, and then always calls stopAndExit. Any other branch opens the sleep-timer
 * choice dialog for premium users and the premium features sheet for the rest. All state comes
 * from the fragment, its binding and its streamerVm.
 */
package ui.songstreamer

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import player.audio.updateAudioProgress
import androidx.media3.common.Player
import app.api.service.NetworkUtils
import app.analytics.trackContentEnded
import app.core.AppSession
import app.core.StreamType
import app.core.Logger2
import app.core.PlaybackEvent
import com.network.eight.R
import com.network.eight.model.StreamerOptions
import com.network.eight.model.isUserPremium
import app.dialogs.ReportDialog
import app.payment.PremiumFeaturesSheet

/**
 * Implements Function0<Unit> so an instance can be passed wherever a () -> Unit is expected; every
 * branch value other than 0 and 1 falls to the last case.
 */
internal class EndedActionLambda(
    private val fragment: SongStreamerFragment,
    private val branch: Int
) : Function0<Unit> {

    override fun invoke() {
        // with(fragment) makes mediaController, binding, streamerVm, getString and the fragment
        // managers below resolve against the fragment.
        with(fragment) {
            when (branch) {
                0 -> {
                    // Nothing happens while no media controller is connected.
                    mediaController?.let { streamerVm.togglePlayPause(it) }
                }
                1 -> {
                    try {
                        // When playback has already ended, no ended event is sent; only this log
                        // runs before the finally block exits.
                        if (mediaController?.playbackState == Player.STATE_ENDED) {
                            Logger2.i("This is SongEnded for last episode")
                        } else {
                            // The reason is set before either event is built, so both the online
                            // and offline paths report it.
                            streamState = PlaybackEvent.MinimizedLeaveIconClicked
                            val publishedContentDuration =
                                (binding.seekSlider.value / 1000).toInt()
                            Logger2.log("published_content_ended duration ${binding.seekSlider.value}/1000 = $publishedContentDuration", "ANALYTIC")
                            val context = mContext
                            // With a connection the event goes straight to analytics; without one
                            // the view model sends it and listening progress is stored.
                            if (NetworkUtils.isNetworkConnected(context)) {
                                mediaController?.apply {
                                    val currentPosition = currentPosition
                                    // duration is the controller position in whole seconds (61999
                                    // ms gives 61), a missing stream type is reported as Series,
                                    // and limit is the result of AppSession.stopListening()
                                    // truncated to Int.
                                    trackContentEnded(context,
                                        contentId = streamerVm.getSongId(),
                                        contentName = streamerVm.getSongName(),
                                        parentName = streamerVm.getParentName(),
                                        accessType = streamerVm.getAccessType(),
                                        banner = streamerVm.songDataClicked?.parentBanner,
                                        behindPaywall = streamerVm.isGuest(),
                                        deepLink = streamerVm.getParentDeepLink(),
                                        genre = streamerVm.getGenreName(),
                                        primaryGenre = streamerVm.getSecondaryGenre(),
                                        carouselName = streamerVm.getCarouselName(),
                                        duration = currentPosition.div(1000).toInt(),
                                        type = streamerVm.getStreamType() ?: StreamType.Series,
                                        totalDuration = streamerVm.getDuration(),
                                        limit = AppSession.stopListening().toInt(),
                                        reason = streamState,
                                        serialNumber = streamerVm.getSerialNumber(),
                                        isOffline = null
                                    )
                                }
                            } else {
                                mediaController?.apply {
                                    currentPosition
                                    // Offline, the view model builds the event from the same
                                    // reason and the stopListening result, passing the queue
                                    // position from getCurrentPosition rather than the playback
                                    // time.
                                    streamerVm.sendPublishedContentEndedEvent(
                                        context,
                                        streamState,
                                        AppSession.stopListening(),
                                        streamerVm.getCurrentPosition()
                                    )
                                    mediaController?.let { controller ->
                                        streamerVm.viewModelScope.launch {
                                            // Progress is saved in a coroutine on the view model's
                                            // scope rather than the fragment's, with the position
                                            // in whole seconds.
                                            updateAudioProgress(context, streamerVm, (controller.currentPosition / 1000).toInt())
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception from the analytics work is logged and not rethrown, so
                        // closing still goes ahead.
                        Logger2.logException(e)
                    } finally {
                        Logger2.log("Ended Event - Close Button", "MEDIA_ANALYTICS")
                        // Runs on every path, including the already-ended case and after an
                        // exception, so this action always ends with stopAndExit.
                        stopAndExit()
                    }
                }
                else -> {
                    // The sleep timer is offered only to premium users.
                    if (isUserPremium()) {
                        val dialogTitle = getString(R.string.pick_an_option)
                        val streamerOptions = streamerVm.run {
                            // Values are timer lengths in milliseconds, so 30 * 60 * 1000 is
                            // 1800000 for 30 minutes; the 0 value goes with the end-of-episode
                            // choice.
                            val modifiedList = arrayListOf(
                                StreamerOptions(30 * 60 * 1000f, "30 minutes"),
                                StreamerOptions(45 * 60 * 1000f, "45 minutes"),
                                StreamerOptions(60 * 60 * 1000f, "1 hour"),
                                StreamerOptions(0f, "End of Episode")
                            )
                            // A stored streamerOptions choice is matched by its label, not its
                            // value; when no label matches, idx is -1 and no option is marked.
                            streamerOptions?.let { option ->
                                val idx =
                                    modifiedList.indexOfFirst {
                                        it.textValue == option.textValue
                                    }
                                if (idx >= 0)
                                    modifiedList[idx].isSelected = true
                            }
                            // The list is built fresh on each call, so a selected flag from an
                            // earlier dialog never carries over.
                            modifiedList
                        }
                        ReportDialog().apply {
                            val dialogFragment = this
                            // The options and the heading are passed as arguments under the keys
                            // "data" and "title".
                            dialogFragment.arguments = Bundle().apply {
                                putParcelableArrayList("data", streamerOptions)
                                putString("title", dialogTitle)
                            }
                            // Shown on the child fragment manager, under a tag distinct from the
                            // one used for the playback-speed dialog in SpeedOptionsLambda.
                            dialogFragment.show(
                                this@with.childFragmentManager,
                                "sleepTimerOptionsDialog"
                            )
                        }
                    } else {
                        // Non-premium users get the upsell sheet carrying the clicked song and
                        // "PLAYER" as its source; it is shown on the parent fragment manager,
                        // unlike the options dialog.
                        val songDataClicked = streamerVm.songDataClicked
                        val bundle = Bundle().apply {
                            putParcelable("data", songDataClicked)
                            putString("source", "PLAYER")
                        }
                        val premiumFeaturesSheet = PremiumFeaturesSheet().apply {
                            arguments = bundle
                        }
                        premiumFeaturesSheet.show(this.parentFragmentManager, "premiumDialogTag")
                    }
                }
            }
        }
    }
}
