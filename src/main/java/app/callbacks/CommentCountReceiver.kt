/*
 * Applies a broadcast comment count only when its content id matches the fragment's current item;
 * other ids, or no loaded item, just produce a log line.
 */
package app.callbacks

import app.core.Logger2
import com.network.eight.model.CommentCountLiveData

class CommentCountReceiver (
    private val fragment: ContentInfoFragment
) : Function2<String, CommentCountLiveData, Unit> {
    override fun invoke(action: String, commentCountLiveData: CommentCountLiveData) {
        val deleteCommentId = commentCountLiveData.contentId
        if (fragment.contentInfoVm.item?.id == deleteCommentId) {
            fragment.updateCommentCount(commentCountLiveData.count)
        } else {
            Logger2.log("DIFFERENT CONTENT DELETED", "BROADCAST")
        }
    }
}
