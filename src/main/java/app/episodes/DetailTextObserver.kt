/*
 * Updates the detail screen's message and play button, with the index fixed at construction
 * choosing the branch. Index 0 shows a fallback text, index 1 reports an error, and any other
 * index records the current song id in sourceTitle and syncs the play button. DetailPlayObserver
 * later compares against sourceTitle to decide whether a play tap should toggle playback.
 */
package app.episodes

import app.core.Logger2
import app.core.gone
import app.core.show

class DetailTextObserver(
    private val fragment: EpisodeDetailFragment,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val localText = value as String?
                with(fragment.binding) {
                    lavEpisodeDetailProgress.gone()
                    // Both views are hidden first, so the message reappears only when the cast
                    // list is empty.
                    tvEpisodeDetailMessage.gone()

                    if (fragment.castAdapter.items.isEmpty()) {
                        // The !! throws if the text is null while the list is empty.
                        tvEpisodeDetailMessage.text = localText!!
                        tvEpisodeDetailMessage.show()
                    }
                }
            }
            1 -> {
                val error = value as String?
                fragment.dismissLoadingDialog()
                // A null error only dismisses the dialog, without showing any message.
                error?.let {
                    Logger2.showMessage(fragment.mContext, it)
                }
            }
            else -> {
                val id = value as String?
                fragment.sourceTitle = id
                if (fragment.detailVm.audioData.songId == id) {
                    fragment.mediaController?.let {
                        fragment.updatePlayButton(it.isPlaying)
                        // Each matching id adds a new listener to the controller, so repeated
                        // calls add several listeners.
                        it.addListener(PlaybackListener(fragment, it))
                    }
                } else {
                    fragment.updatePlayButton(false)
                }
            }
        }
    }
}
