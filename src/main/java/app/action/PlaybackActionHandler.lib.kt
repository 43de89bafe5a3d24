/*
 * Dispatches one two-argument callback on `branch`, casting `receiver` and both arguments to the
 * types that kind expects. Kind 0 gives an HTTP request's URL parameter its values only when the
 * key is not yet there. Kind 2 tries parser alternatives in order and returns the first result.
 * Kind 7 packs the tapped episode list and the show's details into a SongDataClicked and opens the
 * premium sheet with it. No state is kept between calls, and only kind 2 returns something other
 * than Unit.
 */
package app.action

// R8 merged these into PlaybackActionHandler; nothing in this version creates them. Kinds 0 and 2 are library
// internals (an HTTP request builder's url parameters, http.HttpRequest, and the AWS SDK's time parser, whose
// PageResult stands only in the parser files left out of the build); kind 7 builds SongDataClicked with another
// version's parameters (dataList, parentId, ...) and reads PublishedItemViewModel.getParentId, which this version
// lacks. The other kinds stand in PlaybackActionHandler.kt. Not compiled (README).

import android.os.Bundle
import app.core.ActionAfterDetail
import app.core.ContentSource
import app.core.Logger2
import app.core.FragmentUtils.hideKeyboard
import app.core.resolveContentKind
import app.episodes.EpisodesFragment
import app.payment.PremiumFeaturesSheet
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import app.search.SearchViewAllFragment
import app.ui.downloads.DownloadedEpisodesFragment
import aws.smithy.kotlin.runtime.time.ParseException
import com.network.eight.R
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.SongDataClicked
import http.HttpRequest
import timeparser.PageResult

class PlaybackActionHandlerLibraryParts(
    val receiver: Any,
    val branch: Int
) : Function2<Any?, Any?, Any> {

    override fun invoke(arg0: Any?, arg1: Any?): Any {
        when (branch) {
            0 -> {
                val key = arg0 as String
                val values = arg1 as List<String>

                val parameters = (receiver as HttpRequest).url.parameters
                // A present key keeps its old values and the new list is dropped whole. For
                // example, with "page" already set, ("page", ["2"]) changes nothing.
                if (!parameters.contains(key)) {
                    parameters.setValues(key, values)
                }
            }

            2 -> {
                val input = arg0 as String
                // Any Number is accepted and truncated, so 3.9 becomes position 3.
                val pos = (arg1 as Number).toInt()
                val functions = receiver as Array<Function2<String, Int, PageResult?>>

                // The first alternative that does not throw decides the result
                var result: PageResult? = null
                for (function in functions) {
                    try {
                        // Every alternative gets the same input and start position; a
                        // ParseException moves on to the next one.
                        result = function.invoke(input, pos)
                    } catch (ex: ParseException) {
                        continue
                    }
                    // Any return without an exception stops the loop, even a null one.
                    break
                }
                // The call throws if every alternative threw, or if the one that stopped the loop
                // returned null.
                return result ?: throw ParseException(input, "no alternatives matched", pos)
            }

            7 -> {
                val audioSongList = arg0 as ArrayList<AudioData>
                val index = (arg1 as Number).toInt()
                val episodesFragment = receiver as EpisodesFragment

                episodesFragment.parentInfoVm.let { parentInfo ->
                    val parentId = parentInfo.getParentId()
                    val accessTypeOfContent = parentInfo.item?.contentAccessType?.name
                    val publishContent = parentInfo.item!!
                    val resolvedType = parentInfo.item?.resolveContentKind()!!

                    // The list and the tapped index go in together, so the sheet receives the
                    // whole list and the index of the episode that was tapped.
                    val songData = SongDataClicked(
                        dataList = audioSongList,
                        parentId = parentId,
                        index = index,
                        parent = publishContent,
                        lastEvaluatedKey = episodesFragment.episodeVm.lastEvaluatedKey,
                        contentType = resolvedType,
                        contentSource = ContentSource.MIDDLE_PAGE,
                        accessTypeOfContent = accessTypeOfContent,
                        shareLink = parentInfo.item?.shortLink,
                        contentName = parentInfo.title,
                        averageColor = parentInfo.item?.bannerSquare?.md,
                        episodesCount = parentInfo.getEpisodeCount()
                    )

                    // The sheet reads its song data under "data", and its source is always
                    // "PLAYER" here.
                    val premiumDialog = PremiumFeaturesSheet().apply {
                        k0(Bundle().apply {
                            putParcelable("data", songData)
                            putString("source", "PLAYER")
                        })
                    }
                    premiumDialog.t0(episodesFragment.w(), "premiumDialogTag")
                }
            }

        }
        // Every kind except 2 returns Unit; an unknown branch does nothing.
        return Unit
    }
}
