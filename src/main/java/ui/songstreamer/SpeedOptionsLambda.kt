/*
 * Offers three player actions on SongStreamerFragment, chosen by branch: a play/pause toggle,
 * reloading details of the current audio, and the playback-speed picker. The reload shows a
 * loading dialog and runs AudioDetailsLoader on the IO dispatcher in the view model's scope, or
 * sets nextPageLiveData to null when there is no current audio. The speed picker goes to premium
 * users as a ReportDialog of options; others get the premium features sheet, as with the sleep
 * timer in EndedActionLambda.
 */
package ui.songstreamer

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.network.eight.R
import com.network.eight.model.StreamerOptions
import com.network.eight.model.isUserPremium
import app.dialogs.ReportDialog
import app.payment.PremiumFeaturesSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import player.audio.AudioDetailsLoader

internal class SpeedOptionsLambda(
    private val fragment: SongStreamerFragment,
    private val branch: Int
) : Function0<Unit> {

    override fun invoke() {
        with(fragment) {
            when (branch) {
                0 -> {
                    // Nothing happens while no media controller is connected.
                    mediaController?.let { streamerVm.togglePlayPause(it) }
                }
                1 -> {
                    showLoadingDialog()
                    streamerVm.run {
                        val context = mContext
                        getCurrentAudioData()?.let {
                            // The loader runs off the main thread and in the view model's scope
                            // rather than the fragment's.
                            streamerVm.viewModelScope.launch(Dispatchers.IO) {
                                AudioDetailsLoader(context, it, this@run).invoke()
                            }
                        } ?: nextPageLiveData.setValue(null)
                    }
                }
                else -> {
                    if (isUserPremium()) {
                        val dialogTitle = getString(R.string.playback_speed)
                        val streamerOptions = streamerVm.run {
                            // Values are speed multipliers with 1.00f as normal speed, and the
                            // labels are the text shown. Unlike the sleep-timer list, no current
                            // choice is marked selected.
                            arrayListOf(
                                StreamerOptions(0.25f, "0.25x"),
                                StreamerOptions(0.5f, "0.50x"),
                                StreamerOptions(0.75f, "0.75x"),
                                StreamerOptions(1.00f, "1x"),
                                StreamerOptions(1.25f, "1.25x"),
                                StreamerOptions(1.5f, "1.50x"),
                                StreamerOptions(1.75f, "1.75x"),
                                StreamerOptions(2f, "2x")
                            )
                        }
                        ReportDialog().run {
                            val dialogFragment = this
                            // The options and the heading are passed as arguments under the keys
                            // "data" and "title".
                            dialogFragment.arguments = Bundle().apply {
                                putParcelableArrayList("data", streamerOptions)
                                putString("title", dialogTitle)
                            }
                            // Shown on the child fragment manager under its own tag.
                            dialogFragment.show(
                                this@with.childFragmentManager,
                                "playbackSpeedOptionsDialog"
                            )
                        }
                    } else {
                        // Non-premium users get the upsell sheet with the clicked song and
                        // "PLAYER" as its source, shown on the parent fragment manager.
                        val bundle = Bundle().apply {
                            putParcelable("data", streamerVm.songDataClicked)
                            putString("source", "PLAYER")
                        }
                        val premiumFeaturesSheet = PremiumFeaturesSheet().apply {
                            arguments = bundle
                        }
                        premiumFeaturesSheet.show(parentFragmentManager, "premiumDialogTag")
                    }
                }
            }
        }
    }
}
