/*
 * Reacts to values pushed to the episode detail screen, with the index fixed at construction
 * choosing the branch: 0 refreshes the like control, 1 hands a clicked song to the parent
 * activity, and any other index opens a user's profile. Each branch casts the incoming value to
 * the type it expects, so a value of another type throws a ClassCastException. All branches read
 * the fragment's binding, view model or parent activity, so those must be available whenever the
 * observer is invoked.
 */
package app.episodes

import android.os.Bundle
import app.core.ContentSource
import app.profile.ProfileFragment
import com.network.eight.R
import com.network.eight.model.SongDataClicked
import com.network.eight.model.UserEntity
import com.network.eight.model.isUserRegistered
import org.json.JSONObject

class DetailActionObserver(
    private val fragment: EpisodeDetailFragment,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val favCount = value as Int?
                with(fragment.binding) {
                    // Re-enabled on every update, so the control accepts taps again after any
                    // state change.
                    likeView.isEnabled = true
                    val likeIcon: Int?
                    val likes = fragment.detailVm.currentAudioData().likes
                    // A positive count is kept and anything else becomes null, so 5 likes passes 5
                    // while 0 or missing likes passes null instead of 0.
                    val favAmt =
                        if ((likes ?: 0) > 0) {
                            likes
                        } else {
                            null
                        }
                    // The icon follows only audioData.isLiked; a null flag counts as not liked and
                    // gets the outline icon.
                    if (fragment.detailVm.audioData.isLiked == true) {
                        likeIcon = R.drawable.ic_favourite_active_24dp
                    } else {
                        likeIcon = R.drawable.ic_favourite_outline_24dp
                    }
                    likeView.updateLikeState(likeIcon, favAmt)
                }
            }
            1 -> {
                val clicked = value as SongDataClicked
                fragment.dismissLoadingDialog()
                fragment.parentActivity.setClickedSong(clicked)
            }
            else -> {
                val name = value as UserEntity
                // Only registered users get navigation; the user id travels to ProfileFragment as
                // a bundle argument under the key "userId".
                if (isUserRegistered()) {
                    val userId = name.userId
                    val newFragment = ProfileFragment()
                    val bundle = Bundle()
                    bundle.putString(
                        "userId",
                        userId
                    )
                    newFragment.arguments = bundle
                    // Added under the tag "profileFragmentTag", so it can be found again by that
                    // tag.
                    fragment.parentActivity.addFragmentWithTag(
                        newFragment, "profileFragmentTag"
                    )
                } else {
                    // the parent activity must be attached here
                    fragment.parentActivity
                    // Collects the detail source and series name into a JSON payload.
                    val payload = JSONObject()
                    payload.put("source", ContentSource.DETAIL)
                    payload.put("content_title", fragment.detailVm.seriesData.name)
                }
            }
        }
    }
}
