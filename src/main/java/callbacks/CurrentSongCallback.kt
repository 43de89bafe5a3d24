package callbacks

import app.core.MediaState
import app.ui2.ArtistDetailFragment

/**
 * The player's current song and its state, for the artist page (kind 1): that song's row in the
 * page's list takes the state; a song not in the list changes nothing.
 */
class CurrentSongCallback(private val fragment: ArtistDetailFragment, private val kind: Int) : (String, MediaState) -> Unit {

    override fun invoke(songId: String, state: MediaState) {
        val index = fragment.songAdapter.getAudioList().indexOfFirst { it.songId == songId }
        if (index >= 0) fragment.songAdapter.updatePlaybackState(index, state)
    }
}
