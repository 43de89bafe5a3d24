/*
 * Handles pagination scrolling by asking the episodes list in the comments placeholder container
 * to load its next page.
 */
package app.callbacks

import app.core.Logger2
import app.episodes.EpisodesFragment
import app.listeners.PaginationScrollListener
import com.network.eight.R

class SeriesLoadMoreCallback (
    private val fragment: ContentInfoFragment
) : PaginationScrollListener(false) {
    override fun onLoadMore() {
        Logger2.info("LOAD MORE CALLED")
        val seriesFragment =
            fragment.childFragmentManager.findFragmentById(R.id.containerCommentsPlaceholder)
        if (seriesFragment != null && seriesFragment is EpisodesFragment) {
            Logger2.log("SERIES LOAD MORE CALLED", "LOAD MORE")
            // isFirstLoad serves as an in-progress guard. It is set before loading starts, so
            // repeat scroll callbacks are skipped until it is cleared. A missing or non-episodes
            // fragment does nothing.
            if (!seriesFragment.isFirstLoad) {
                seriesFragment.episodeAdapter.setLoadingFooter(true)
                seriesFragment.isFirstLoad = true
                seriesFragment.loadEpisodes(true, seriesFragment.getSortOrder())
            }
        }
    }
}
