/*
 * On a comment-delete broadcast, logs the received count and, if the deletion concerns the content
 * the fragment shows, sets its comment count to that count.
 */
package app.callbacks

import app.core.Logger2
import app.core.logWithCode
import com.network.eight.model.CommentCountLiveData
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

internal class CommentDeletedListener(private val fragment: SingleDetailFragment) :
  Function2<String, CommentCountLiveData, Unit> {
  override operator fun invoke(text: String, data: CommentCountLiveData) {
    logWithCode(
      data.count,
      "COMMENT DELETE RECEIVED ",
      "BROADCAST"
    )


    // Takes the broadcast count as-is rather than decrementing, and a null content item never
    // matches.
    if (fragment.detailVm.contentItem?.id == data.contentId) {
      fragment.updateCommentCount(data.count)


    } else {
      Logger2.log("DIFFERENT CONTENT DELETED", "BROADCAST")
    }
  }
}
