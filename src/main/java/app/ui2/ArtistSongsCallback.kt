/*
 * Handles three actions for the artist detail fragment, chosen by kind. Kind 0 clears the content
 * list through the parent activity. Kind 1 hides the animation and footer, then shows the given
 * message only when no songs are loaded. Any other kind copies the like flag and count into the
 * adapter row at its position and redraws that row.
 */
package app.ui2

import android.content.Context
import app.core.gone
import app.core.visible
import com.network.eight.model.LikeModel
import kotlin.Unit

class  ArtistSongsCallback(private val fragment: ArtistDetailFragment, private val kind:Int) : Function1<Any?, Unit> {
    public override fun invoke(obj: Any?): Unit = when (kind) {
                0 -> {
                    (obj as Context)
                    fragment.parentActivity.clearContentListFragment()
                }
                1 -> (fun(it: String) {
        fragment.apply {
            binding.apply {
                animation.gone()
                footerText.gone()
                if (songAdapter.getAudioList().isEmpty()) {
                    footerText.text = it
                    footerText.visible()
                }
            }
        }
    }
)(obj as String)
                else -> (fun(it: LikeModel){
        fragment.songAdapter.apply {
            getAudioList()[it.position].apply {
                isLiked = it.isLiked
                likes = it.likes
            }
            notifyItemChanged(it.position)
        }
    }
)(obj as LikeModel)
            }
}
