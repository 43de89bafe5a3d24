/*
 * Turns a click on home content into playback, an episode detail screen or a fragment switch,
 * working through the ShowsFragment it is given: its parentActivity plays or navigates, and its
 * mContext and strings feed the toasts. The kind is fixed when the handler is built, so one
 * instance always expects one type of value and applies that cast to every value it receives.
 * Paths that lack the data they need, or find no network, show a short toast and go nowhere.
 */
package app.homeui

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.api.service.NetworkUtils
import app.core.ContentSource
import app.core.Logger2
import app.core.resolveContentKind
import app.episodes.EpisodeDetailFragment
import com.network.eight.R
import com.network.eight.model.ChildClickedModel
import com.network.eight.model.SongDataClicked

/**
 * Dispatches a click by kind: 0 forwards a SongDataClicked, 1 handles a ChildClickedModel, and any
 * other kind opens value as a Fragment.
 */
class ContentClickHandler(
    private val fragment: ShowsFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // value must match the kind, or the cast throws ClassCastException.
                val data = value as SongDataClicked
                // The busy dialog is closed first, so it does not stay up once the click has been
                // resolved.
                fragment.dismissBusyDialog()
                fragment.parentActivity.playSongData(data)
            }
            1 -> {
                val data = value as ChildClickedModel
                fragment.dismissBusyDialog()
                // A postAction of 0 plays the child at once; any other value opens its episode
                // detail screen instead.
                if (data.postAction == 0) {
                    // Builds a one-item queue holding only the child, starting at index 0, with
                    // HOME as the source and the carousel name attached. If childData or its
                    // publishContent is null, the matching elvis shows the error toast instead.
                    data.childData?.let { childData ->
                        childData.publishContent?.let { content ->
                            fragment.parentActivity.playSongData(
                                SongDataClicked(
                                    arrayListOf(childData),
                                    content.name,
                                    0,
                                    content,
                                    null,
                                    content.resolveContentKind(),
                                    ContentSource.HOME,
                                    content.accessType,
                                    content.shortLink,
                                    data.carouselName,
                                    content.bannerSquare?.md,
                                    episodeCount = content.episodeCount
                                )
                            )
                        } ?: Logger2.showToast(Toast.LENGTH_SHORT,
                            fragment.getString(R.string.SOMETHING_WENT_WRONG),
                            fragment.mContext
                        )
                    } ?: Logger2.showToast(Toast.LENGTH_SHORT,
                        fragment.getString(R.string.SOMETHING_WENT_WRONG),
                        fragment.mContext
                    )
                } else {
                    // This null check is what lets the three !! below hold, as long as childData
                    // is not changed between the check and the reads.
                    if (data.childData?.publishContent != null) {
                        val episodeFragment: Fragment = EpisodeDetailFragment()
                        val bundle = Bundle()
                        bundle.putParcelable("data", data.childData!!)
                        bundle.putParcelable("arg1", data.childData!!.publishContent!!)
                        bundle.putString("title", data.carouselName)
                        episodeFragment.arguments = bundle
                        fragment.parentActivity.addFragmentWithTag(
                            episodeFragment,
                            "episodeDetailFragmentTag"
                        )
                    } else {
                        Logger2.showToast(Toast.LENGTH_SHORT,
                            fragment.getString(R.string.SOMETHING_WENT_WRONG),
                            fragment.mContext
                        )
                    }
                }
            }
            else -> {
                // Any kind other than 0 or 1 expects a Fragment. The cast comes before the network
                // check, so a value of the wrong type throws even when offline.
                val contentFragment = value as Fragment
                if (NetworkUtils.isNetworkConnected(fragment.mContext)) {
                    fragment.parentActivity.showFragment(contentFragment, false)
                } else {
                    Logger2.showToast(Toast.LENGTH_SHORT,
                        fragment.getString(R.string.network_error),
                        fragment.mContext
                    )
                }
            }
        }
    }
}
