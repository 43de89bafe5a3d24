/*
 * On load more, asks for the next page only while isFirstLoad is set, passing whether the adapter
 * already holds songs.
 */
package app.ui2

import app.core.Logger2
import app.listeners.PaginationScrollListener

class ArtistLoadMoreListener(private val fragment:ArtistDetailFragment): PaginationScrollListener() {
    override fun onLoadMore() {
        Logger2.log("ARTIST LOAD MORE CALLED","LOAD MORE")
        fragment.apply{
            if (artistDetailVm.isFirstLoad) {
                loadSongs(songAdapter.getAudioList().isNotEmpty())
            }
        }
    }
}
