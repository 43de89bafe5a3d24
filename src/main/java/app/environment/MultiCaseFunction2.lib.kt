/*
 * Dispatches a two-argument call on switchId to one of four branches, and each branch casts
 * capturedThis and both arguments to the types it expects before acting on them. Branch 1 opens
 * the song streamer only for video. Branch 2 wraps a string-and-size function so that a
 * ParseException turns into a fallback page result. Branch 5 handles a tap on a recent search, and
 * branch 7 takes a new page of search results into a SearchViewModel. The caller must pair
 * switchId with a matching capturedThis, because a mismatched receiver or argument throws
 * ClassCastException at its first cast.
 */
package app.environment

// R8 merged these parts into MultiCaseFunction2; nothing in the app creates them. Kind 2 is a time-parser internal of
// the AWS SDK (its PageResult stands only in the parser files left out of the build); the others need what this
// version's classes lack: kind 1 HomeActivity.openSongStreamer, kind 5 RecentSearchFragment.parentActivity and parentVm
// and FragmentUtils.clearBackStack, kind 7 FetchTrendingSearchesCoroutine (no such class). Moved here verbatim from MultiCaseFunction2.kt; not compiled (README).

import app.core.ActionAfterDetail
import app.core.ContentSource
import app.core.FragmentUtils
import app.core.Logger2
import app.core.MediaState
import app.core.StreamType
import app.core.resolveContentKind
import app.episodes.EpisodeDetailFragment
import app.events.hooks.ImageDecodeCallback
import app.home.search.FetchTrendingSearchesCoroutine
import app.home.search.SearchViewModel
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import app.ui2.ArtistDetailFragment
import app.ui2.IndieRadioListFragment
import androidx.lifecycle.viewModelScope
import aws.smithy.kotlin.runtime.time.ParseException
import com.network.eight.R
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked
import com.network.eight.ui.home.HomeActivity
import timeparser.PageResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * capturedThis is the receiver that every branch casts to its own type, and switchId picks the
 * branch; neither can change after construction.
 */
class MultiCaseFunction2LibraryParts(
    val capturedThis: Any,
    val switchId: Int
) {
    /**
     * Branches 1, 5 and 7 return Unit, and branch 2 returns the wrapped function's PageResult.
     */
    fun invoke(first: Any?, second: Any?): Any? {
        return when (switchId) {
            1 -> {
                val isVideo = first as Boolean
                val showToolbarForVideo = second as Boolean
                // When isVideo is false, nothing happens and showToolbarForVideo is ignored.
                if (isVideo) {
                    (capturedThis as HomeActivity).openSongStreamer(
                        null,
                        showToolbarForVideo,
                        ContentSource.HOME
                    )
                }
                Unit
            }

            2 -> {
                val str = first as String
                val pageSize = (second as Number).toInt()
                // Only ParseException is caught, so any other exception from the wrapped function,
                // or a failed cast of its result, propagates.
                try {
                    (capturedThis as Function2<String, Int, Any?>).invoke(
                        str,
                        pageSize
                    ) as PageResult<Any?>
                } catch (e: ParseException) {
                    // The fallback keeps the requested size, so a call with ("x", 20) that fails
                    // to parse returns PageResult(20, null).
                    PageResult(pageSize, null)
                }

            }

            5 -> {
                val audioData = first as AudioData
                val searchEntity = second as SearchEntity
                val recentSearchFragment = capturedThis as RecentSearchFragment
                val activity = recentSearchFragment.parentActivity
                FragmentUtils.clearBackStack(activity)
                val viewModel = recentSearchFragment.parentVm
                val context = recentSearchFragment.mContext
                // The search is stored locally before playback is asked for, so it is recorded
                // even when publishContent is null and nothing plays.
                viewModel.insertSearchDataLocally(
                    context,
                    true,
                    searchEntity
                )
                val publishContent = audioData.publishContent
                if (publishContent != null) {
                    viewModel.playEpisode(
                        recentSearchFragment.mContext,
                        audioData.songId,
                        resolveContentKind(publishContent),
                        ActionAfterDetail.DETAIL,
                        recentSearchFragment.getString(R.string.search)
                    )
                }
                Unit
            }

            7 -> {
                val webResponse = first as ArrayList<AudioData?>
                val selectedIds = second as ArrayList<Long>?
                val searchViewModel = capturedThis as SearchViewModel
                // The pending flag is cleared first, so it drops even when this page is ignored as
                // a repeat.
                searchViewModel.isRequestPending = false
                // selectedIds is the key of the last page taken: equal lists, or two nulls, are
                // ignored, so resultCount grows once per distinct page.
                if (selectedIds != searchViewModel.selectedIds) {
                    Logger2.log("NEXT PAGE $selectedIds", "SEARCH")
                    searchViewModel.selectedIds = selectedIds
                    searchViewModel.resultCount++
                    searchViewModel.pendingEvent.setValue(webResponse)
                    // The follow-up work runs on the IO dispatcher inside viewModelScope, so it is
                    // cancelled together with the view model.
                    searchViewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = FetchTrendingSearchesCoroutine(webResponse, searchViewModel, null)
                    )
                }
                Unit
            }

        }
    }
}
