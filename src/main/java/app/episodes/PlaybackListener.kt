package app.episodes

import androidx.media3.common.Player

/** Keeps the detail's play button on the player's playing state. */
class PlaybackListener(private val fragment: EpisodeDetailFragment, private val player: Player) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (fragment.isAdded) fragment.updatePlayButton(player.isPlaying) else player.removeListener(this)
    }
}
