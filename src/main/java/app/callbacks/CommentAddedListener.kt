/*
 * Callback that raises the fragment's comment count by one when a comment is added to the content
 * it shows; a null count starts from 0.
 */
package app.callbacks

import com.network.eight.ui.home.publishedContent.SingleDetailFragment

internal class CommentAddedListener(private val fragment: SingleDetailFragment) :
  Function2<String, String, Unit> {
  override operator fun invoke(text: String, contentId: String) {
    if (fragment.detailVm.contentItem?.id == contentId) {
      fragment.updateCommentCount((fragment.detailVm.contentItem?.comments ?: 0) + 1)
    }
  }
}
