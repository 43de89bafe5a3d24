/*
 * Runs with the new like count once a like or unlike completes. It flips the owner's liked flag,
 * broadcasts the change inside the app, posts null to the owner's live-data holder and records an
 * analytics event.
 */
package app.launch

import android.content.Context
import android.content.Intent

import app.analytics.trackContentEvent

class LikeToggleCallback(
    private val owner: PlayerViewModel,
    private val wasLiked: Boolean,
    private val context: Context
) : (Int) -> Unit {

    override fun invoke(likeCount: Int) {
        // Each instance inverts the state captured at construction. For example, wasLiked = false
        // sets isLiked to true and sends the published_liked tag.
        val likedState = !wasLiked
        owner.songData.isLiked = likedState

        val intent = Intent("songLikeStateChanged")
        // setPackage limits delivery of the broadcast to receivers in this app.
        intent.setPackage(context.packageName)
        intent.putExtra("data", likeCount)
        intent.putExtra("id", owner.songData.songId)
        intent.putExtra("arg1", likedState)
        context.sendBroadcast(intent)
        owner.liveDataHolder.value.postValue(null)

        val tag = if (!wasLiked) "published_liked" else "published_unliked"

        val streamingType = owner.streamingType
        val name = owner.songData.name
        val songId = owner.songData.songId

        trackContentEvent(
            context,
            tag,
            streamingType,
            owner.parentName,
            name,
            songId
        )
    }
}
