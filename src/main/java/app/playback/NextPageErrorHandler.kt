/*
 * When the next-page request fails, logs it and calls onSongTransition with the stored position,
 * the same call NextEpisodesHandler makes when a page comes back empty.
 */
package app.playback

import com.network.eight.model.ErrorBody
import com.network.eight.services.SongPlayerService
import app.core.Logger2

class NextPageErrorHandler(
    private val service: SongPlayerService,
    private val position: Int
) : Function1<ErrorBody, Unit> {
    override fun invoke(it: ErrorBody) {
        Logger2.debug("PUBLISHED CONTENT NEXT PAGE ERROR", "NEXT")
        service.onSongTransition(position)
    }
}
