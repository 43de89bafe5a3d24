/*
 * Runs one of four actions, chosen by caseIndex, on a target object and two untyped arguments.
 * Case 0 reads a single character of a string at a given index and checks it against the
 * characters in target. Case 2 handles a tap on a recent search result. Case 5 starts playback of
 * downloaded episodes from the tapped position. Case 6 follows or unfollows a participant from an
 * episode's detail screen. Any other index does nothing and returns Unit.
 */
package timeparser

// R8 merged these into DispatchLambda; nothing in this version creates them. Branch 0 is a time-parser internal of
// the AWS SDK (its PageResult stands only in the parser files left out of the build); the others need what this
// version's classes lack: branch 2 RecentSearchFragment.parentActivity, parentVm and parentFrag (with
// onSearchItemClicked and getContentViewModel), branch 5 HomeActivity.startSongStreamerDefault and the downloaded
// parent's title and access type, branch 6 EpisodeDetailFragment.userVm. The other branches stand in
// DispatchLambda.kt. Not compiled (README).

import androidx.lifecycle.y_2
import app.core.ActionAfterDetail
import app.core.ContentSource
import app.core.FollowLocation
import app.core.FragmentUtils
import app.core.Logger2
import app.core.MediaState
import app.midenex.PublishedContentUtils
import app.episodes.EpisodeDetailFragment
import app.episodes.EpisodesFragment
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import app.search.SearchViewAllFragment
import app.ui.downloads.DownloadedEpisodesFragment
import app.ui2.ArtistDetailFragment
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked
import com.network.eight.model.UserEntity
import com.network.eight.ui.home.HomeActivity
import kotlin.jvm.internal.Lambda
import aws.smithy.kotlin.runtime.time.ParseException

class DispatchLambdaLibraryParts(
    val target: Any,
    val caseIndex: Int,
) {
    /**
     * Each branch casts target, p1 and p2 to the types it needs. A target or argument of the wrong
     * type for the chosen index throws ClassCastException.
     */
    fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        0 -> {
            val str = p1 as String
            val start = (p2 as Number).toInt()
            requireInput(start, 1, str)
            val ch = str[start]
            val allowed = target as String
            // Example: with allowed "+-", str "12-3" and start 2, ch is '-', found at index 1, so
            // the result is PageResult(3, '-'). The 3 is the index just past the matched
            // character. A character not in allowed throws ParseException, carrying the input,
            // both the expected set and the found character, and start.
            val page = allowed
                .indexOfFirst { it == ch }
                .takeIf { it >= 0 }
                ?.let { PageResult(start + 1, allowed[it]) }
                ?: throw ParseException(
                    str,
                    "expected one of `$allowed` found $ch",
                    start,
                )
            page
        }
        2 -> {
            val songId = p1 as String
            val searchEntity = p2 as SearchEntity
            val fragment = target as RecentSearchFragment
            // The keyboard is hidden before the result is handled.
            FragmentUtils.hideKeyboard(fragment.parentActivity)
            val vm = fragment.parentVm
            // The search is saved and the click recorded before the parent fragment hears of it.
            vm.saveSearchEntity(fragment.mContext, true, searchEntity)
            vm.onContentClicked(fragment.mContext, songId)
            val listener = fragment.parentFrag
            listener.onSearchItemClicked()
            // The detail opens with SEARCH as its content source.
            listener.getContentViewModel()
                .openContentDetail(fragment.mContext, songId, ContentSource.SEARCH, listener.getString(2131952493))
            Unit
        }
        5 -> {
            val list = p1 as ArrayList<AudioData>
            val position = (p2 as Number).toInt()
            try {
                val fragment = target as DownloadedEpisodesFragment
                val activity = fragment.parentActivity
                val vm = fragment.downloadedEpsVm
                val model = vm.parentEntity
                // When parentEntity is null, clicked stays null and null is passed on to
                // startSongStreamerDefault.
                val clicked = model?.let {
                    // Inside let, the !! throws when the content kind resolves to null. The catch
                    // below logs that exception, and playback is not started.
                    SongDataClicked(
                        list,
                        vm.getTitle(),
                        position,
                        it.toPublishedContentListItem(),
                        fragment.episodeVm.lastEvaluatedKey,
                        vm.parentEntity?.toPublishedContentListItem()
                            ?.let { item -> PublishedContentUtils.resolveContentKind(item) }!!,
                        ContentSource.MIDDLE_PAGE,
                        vm.parentEntity?.accessTypeOfContent?.name,
                        vm.parentEntity?.shortLink,
                        fragment.getString(2131952328),
                        vm.parentEntity?.bannerSquare?.md,
                        isOnForegroundRequired = true,
                        episodeCount = vm.parentEntity?.episodeCount ?: 0,
                    )
                }
                // The list, the tapped position and the key of the last loaded episode page travel
                // in clicked.
                HomeActivity.startSongStreamerDefault(activity, clicked, null, 6)
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            Unit
        }
        6 -> {
            val user = p1 as UserEntity
            p2 as String
            val fragment = target as EpisodeDetailFragment
            // The loading dialog appears before the follow request is made.
            fragment.showLoadingDialog()
            val vm = fragment.userVm
            val context = fragment.mContext
            // Read only so that an uninitialized detail view model fails here
            fragment.detailVm
            // The action label passed depends on whether the user is already followed. The request
            // is tagged with the participants-page location.
            vm.toggleFollow(
                context,
                if (user.isFollowing) context.getString(2131952093) else context.getString(2131952091),
                user.userId,
                user.getFullName(fragment.mContext),
                FollowLocation.PARTICIPANTS_PAGE,
            )
            Unit
        }
        else -> Unit
    }
}
