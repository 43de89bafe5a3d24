/*
 * Routes click callbacks from several screens through one Function2, choosing a case by the branch
 * number given at construction. Each case casts the receiver to the fragment that owns the click
 * and the two arguments to the types it expects, then drives that fragment's view models. The
 * cases save a search and start playback, save a search and push a profile fragment, remove a
 * downloaded episode behind a busy dialog, or toggle follow on a user. Every path returns Unit, so
 * callers get only side effects.
 */
package app.action

import android.widget.Toast
import app.cast.ui.CastFragment
import androidx.fragment.app.Fragment
import app.core.ActionAfterDetail
import app.core.Logger2
import app.core.FragmentUtils.hideKeyboard
import app.core.resolveContentKind
import app.dialogs.BusyDialog2
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import app.ui.downloads.DownloadedEpisodesFragment
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import app.core.FollowLocation
import app.dialogs.BusyDialog
import com.network.eight.R
import com.network.eight.model.UserEntity

/**
 * One callback type serves several call sites; branch picks the case, and receiver, first and
 * second must have the types that case casts them to, or a ClassCastException is thrown. The app
 * creates the follow case only (CastFragment); cases 0 and 1 are kept, uncompiled, in
 * ActionHandler.lib.kt.
 */
class ActionHandler(
    val receiver: Any,
    val branch: Int
) : Function2<Any?, Any?, Any> {

    /**
     * Only 2, 3 and 4 are matched; any other branch value, negative ones included, falls to the
     * follow case, where a mismatched receiver or argument fails on the casts.
     */
    override fun invoke(first: Any?, second: Any?): Any {
        when (branch) {
            2 -> {
                val songData = first as AudioData
                val searchEntity = second as SearchEntity
                val recentSearchFragment = receiver as RecentSearchFragment

                recentSearchFragment.homeActivity.hideKeyboard()
                recentSearchFragment.viewModel.let { vm ->
                    vm.insertSearchDataLocally(
                        recentSearchFragment.mContext,
                        true,
                        searchEntity
                    )
                    // The search is saved with true as the flag whether or not the song has
                    // content, but playback starts only when publishContent is non-null, since the
                    // content kind is resolved from it.
                    songData.publishContent?.let { content ->
                        vm.playEpisode(
                            recentSearchFragment.mContext,
                            songData.songId,
                            content.resolveContentKind(),
                            ActionAfterDetail.PLAY,
                            null
                        )
                    }
                }
            }

            // Saves the search with false as the flag, then pushes the fragment given as second
            // under the fixed tag profileFragmentTag; second must be a Fragment even though its
            // variable is named for a profile.
            3 -> {
                val searchEntity = first as SearchEntity
                val profileFragment = second as Fragment
                val categorySearchFragment = receiver as CategorySearchFragment

                categorySearchFragment.parentVm.run {
                    val context = categorySearchFragment.mContext
                    insertSearchDataLocally(context, false, searchEntity)
                    categorySearchFragment.homeActivity.addFragmentWithTag(
                        profileFragment,
                        "profileFragmentTag"
                    )
                }
            }

            4 -> {
                val episodeId = first as String
                val audio = second as String
                val downloadedEpisodesFragment = receiver as DownloadedEpisodesFragment

                val mediaController = downloadedEpisodesFragment.mediaController
                // Deletion is refused when the player state equals 3 and the current item's
                // mediaParentId extra matches the view model's parent id. For example, with parent
                // p1 playing and p1's downloads shown, a toast appears and nothing is removed.
                // Because null equals null, the early return also happens when both ids are
                // missing.
                if (mediaController?.playbackState == 3) {
                    val mediaParentId = downloadedEpisodesFragment.mediaController?.currentMediaItem?.mediaMetadata?.extras
                        ?.getString("mediaParentId")
                    val parentId =
                        downloadedEpisodesFragment.downloadedEpsVm.parentEntity?.id
                    if (mediaParentId == parentId) {
                        Logger2.showToast(Toast.LENGTH_SHORT,
                            downloadedEpisodesFragment.getString(R.string.episode_being_played),
                            downloadedEpisodesFragment.mContext
                        )
                        return Unit
                    }
                }

                // A dialog that is already showing is dismissed and shown again, and the existing
                // instance is reused; a new one is built only when the field is null.
                if (downloadedEpisodesFragment.loadingDialog?.isShowing == true) {
                    downloadedEpisodesFragment.loadingDialog?.dismiss()
                }
                if (downloadedEpisodesFragment.loadingDialog == null) {
                    // setCancelable(false) stops back presses and outside taps from dismissing the
                    // dialog.
                    downloadedEpisodesFragment.loadingDialog = BusyDialog2(
                        downloadedEpisodesFragment.requireActivity(),
                        false
                    ).apply { setCancelable(false) }
                }
                downloadedEpisodesFragment.loadingDialog?.show()

                // The audio string, not episodeId, is the key passed to removeDownload.
                val taskManager = downloadedEpisodesFragment.downloadManager.downloadManager
                // The download manager removes the download on its own thread.
                taskManager.removeDownload(audio)

                // When no parent entity is loaded, the download is still removed but
                // deleteEpisodesAndSeriesIfEmpty is never called.
                downloadedEpisodesFragment.downloadedEpsVm.parentEntity?.id?.let {
                    downloadedEpisodesFragment.episodeVm.deleteEpisodesAndSeriesIfEmpty(
                        downloadedEpisodesFragment.mContext,
                        it, episodeId
                    )
                }
            }
            else -> {
                val user = first as UserEntity
                // second is only cast, so a non-String argument still throws.
                second as String
                val castFragment = receiver as CastFragment

                // Any earlier progress dialog is dismissed, the field is filled only when it is
                // null, and then it is shown, so one instance is reused for each fragment.
                castFragment.dismissProgressDialog()
                if (castFragment.progressDialog == null) {
                    castFragment.progressDialog = BusyDialog(castFragment.requireActivity(), null)
                }
                castFragment.progressDialog?.show()

                val userVm = castFragment.userVm
                val context = castFragment.mContext
                // Fails when castVm has not been initialized yet
                castFragment.castVm
                // The label follows the user's current state: isFollowing true gives the unfollow
                // string and false gives the follow string.
                val followText = if (user.isFollowing) context.getString(R.string.unfollow) else context.getString(
                    R.string.follow
                )

                // Along with the label, toggleFollow receives the user's id, the full name
                // resolved with the fragment's context, and the fixed
                // FollowLocation.PARTICIPANTS_PAGE.
                userVm.toggleFollow(
                    context,
                    followText,
                    user.userId,
                    user.getFullName(castFragment.mContext),
                    FollowLocation.PARTICIPANTS_PAGE
                )
            }
        }
        return Unit
    }
}
