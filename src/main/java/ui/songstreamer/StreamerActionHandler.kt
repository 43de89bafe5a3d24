/*
 * Handles one callback argument according to a variant fixed at construction. Variant 0 loads a
 * playlist content id into the player state, and 1 closes the streamer sheet and shows a given
 * fragment. Variant 2 sends a clicked playlist item to a detail screen in the home content
 * container, and any other value starts a given intent. In variant 2, a fragment already in the
 * container is reused when its type matches and refreshed only when the content differs; otherwise
 * a new one is shown. The argument is cast unchecked, so its runtime type must fit the variant.
 */
package ui.songstreamer

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.callbacks.ContentInfoFragment
import app.core.ContentSource
import app.core.Logger2.logDebug
import app.core.Logger2.logInfo
import app.core.show
import app.core.Logger2.showToast
import app.ui2.ArtistDetailFragment
import app.ui2.IndieRadioListFragment
import com.network.eight.R
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SongDataClicked

/**
 * The variant decides how invoke casts and uses its argument, so each instance serves a single
 * kind of callback.
 */
internal class StreamerActionHandler(
    private val streamer: SongStreamerFragment,
    private val variant: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (variant) {
            0 -> {
                // Variant 0 expects a String content id; the loading dialog is shown before the
                // load starts, and the load is tagged with the PLAYLIST source.
                val contentId = arg as String
                streamer.showLoadingDialog()
                streamer.playerState.loadSourceContent(
                    streamer.mContext,
                    contentId,
                    ContentSource.PLAYLIST,
                    null
                )
            }

            1 -> {
                // Variant 1 expects a Fragment; a null argument throws at the non-null assertion
                // below, after the dialog has been dismissed and the sheet toggled.
                val fragment = arg as Fragment?
                streamer.run {
                    dismissDialog()
                    parentActivity.toggleStreamerSheet()
                    parentActivity.showFragment(fragment!!, false)
                }
            }

            2 -> {
                // Variant 2 expects a non-null SongDataClicked; null fails at the assertion below
                // before any routing happens.
                val songDataClicked = arg as SongDataClicked?
                with(streamer.parentActivity) {
                    val clicked = songDataClicked!!
                    logInfo("Playlist Icon clicked data ${clicked.streamType} :: $clicked")
                    // The fragment currently in the home content container decides between
                    // updating an existing screen and showing a new one.
                    val fragment = supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container)
                    // Branches on the ordinal of the clicked item's stream type
                    if (fragment != null) {
                        // Ordinals 2 and 3 both carry a PublishedContentListItem and differ only
                        // in that 2 passes the carousel name to a new ContentInfoFragment and 3
                        // passes null; unlisted ordinals do nothing here.
                        when (clicked.streamType.ordinal) {
                            2 -> {
                                val item = clicked.parentData as PublishedContentListItem
                                if (fragment is ContentInfoFragment) {
                                    // When the same content id is already shown, the container is
                                    // only made visible; otherwise it is shown and the existing
                                    // fragment receives the new item instead of being replaced.
                                    if (fragment.isSameContent(item.id)) {
                                        logDebug("SAME SERIES AS OPENED", "PLAYLIST")
                                        binding.fcvHomeContentListContainer.show()
                                    } else {
                                        logDebug("SERIES DATA CHANGED", "PLAYLIST")
                                        binding.fcvHomeContentListContainer.show()
                                        fragment.updateContent(item)
                                    }
                                } else {
                                    // A container holding another fragment type gets a new
                                    // ContentInfoFragment; like every showFragment call in this
                                    // handler, it passes false.
                                    showFragment(
                                        ContentInfoFragment.newInstance(
                                            item,
                                            ContentSource.PLAYLIST,
                                            clicked.carouselName
                                        ),
                                        false
                                    )
                                }
                            }

                            // Same flow as ordinal 2 but without debug logs, and a newly created
                            // screen gets no carousel name.
                            3 -> {
                                val item = clicked.parentData as PublishedContentListItem
                                if (fragment is ContentInfoFragment) {
                                    if (fragment.isSameContent(item.id)) {
                                        binding.fcvHomeContentListContainer.show()
                                    } else {
                                        binding.fcvHomeContentListContainer.show()
                                        fragment.updateContent(item)
                                    }
                                } else {
                                    showFragment(
                                        ContentInfoFragment.newInstance(
                                            item,
                                            ContentSource.PLAYLIST,
                                            null
                                        ),
                                        false
                                    )
                                }
                            }

                            4 -> {
                                // Ordinal 4 carries an artist id String as parentData, and the
                                // cast throws if it is anything else.
                                val artistId = clicked.parentData as String
                                if (fragment is ArtistDetailFragment) {
                                    // A matching artist id only reveals the container, so the
                                    // loaded list and paging stay as they are.
                                    if (fragment.artistDetailVm.artistId == artistId) {
                                        binding.fcvHomeContentListContainer.show()
                                    } else {
                                        binding.fcvHomeContentListContainer.show()
                                        // Switching artists in place: the id is set, the list
                                        // cleared and paging reset before loadArtistDetails, so
                                        // the fetch starts at the first page of the new artist
                                        // instead of continuing from the previous artist's last
                                        // evaluated key.
                                        fragment.artistDetailVm.artistId = artistId
                                        fragment.songAdapter.submitList(ArrayList())
                                        fragment.artistDetailVm.apply {
                                            isNextPageAvailable = true
                                            lastEvaluatedKey = null
                                        }
                                        fragment.loadArtistDetails()
                                    }
                                } else {
                                    // A new ArtistDetailFragment gets the artist id under userId
                                    // and the PLAYLIST source under type.
                                    showFragment(
                                        ArtistDetailFragment().apply {
                                            arguments = Bundle().apply {
                                                putString("userId", artistId)
                                                putSerializable("type", ContentSource.PLAYLIST)
                                            }
                                        },
                                        false
                                    )
                                }
                            }

                            // Ordinal 5 has no content identity to compare, so an existing
                            // IndieRadioListFragment is only revealed even when the carousel name
                            // differs.
                            5 -> {
                                if (fragment is IndieRadioListFragment) {
                                    binding.fcvHomeContentListContainer.show()
                                } else {
                                    showFragment(
                                        IndieRadioListFragment().apply {
                                            // The carousel name is passed under arg1 beside the
                                            // PLAYLIST source.
                                            arguments = Bundle().apply {
                                                putSerializable("type", ContentSource.PLAYLIST)
                                                putString("arg1", clicked.carouselName)
                                            }
                                        },
                                        false
                                    )
                                }
                            }
                        }
                    } else {
                        // With an empty container, each handled ordinal builds a new fragment with
                        // the same arguments as the replacement paths above.
                        when (clicked.streamType.ordinal) {
                            2 -> {
                                val item = clicked.parentData as PublishedContentListItem
                                showFragment(
                                    ContentInfoFragment.newInstance(
                                        item,
                                        ContentSource.PLAYLIST,
                                        clicked.carouselName
                                    ),
                                    false
                                )
                            }

                            3 -> {
                                val item = clicked.parentData as PublishedContentListItem
                                showFragment(
                                    ContentInfoFragment.newInstance(
                                        item,
                                        ContentSource.PLAYLIST,
                                        null
                                    ),
                                    false
                                )
                            }

                            4 -> {
                                val artistId = clicked.parentData as String
                                showFragment(
                                    ArtistDetailFragment().apply {
                                        arguments = Bundle().apply {
                                            putString("userId", artistId)
                                            putSerializable("type", ContentSource.PLAYLIST)
                                        }
                                    },
                                    false
                                )
                            }

                            5 -> {
                                showFragment(
                                    IndieRadioListFragment().apply {
                                        arguments = Bundle().apply {
                                            putSerializable("type", ContentSource.PLAYLIST)
                                            putString("arg1", clicked.carouselName)
                                        }
                                    },
                                    false
                                )
                            }
                        }
                    }
                }
                // The streamer sheet is toggled after every variant 2 call, including ordinals
                // that matched no branch.
                streamer.parentActivity.toggleStreamerSheet()
            }

            else -> {
                (arg as Intent?)?.let { safeIntent ->
                    streamer.startActivity(safeIntent)
                } ?: run {
                    // A null intent shows the unable-to-open toast, while an argument that is not
                    // an Intent throws at the cast instead.
                    showToast(
                        Toast.LENGTH_SHORT,
                        streamer.getString(R.string.unable_to_open_content),
                        streamer.mContext
                    )
                }
            }
        }
    }
}
