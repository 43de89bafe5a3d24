package app.callbacks

import app.core.FragmentUtils
import app.core.Logger
import app.core.gone
import app.core.show
import com.network.eight.R

/**
 * kind 0 handles login, 1 closes the list, any other handles a subscription result.
 */
class ContentInfoSubscribeLambda(
    val fragment: PublishedContentInfoFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val loggedIn = result as Boolean?
                if (loggedIn!!) {
                    fragment.setupContent()
                    FragmentUtils.acquireWakeLock(fragment.userLoggedInReceiver, fragment.mContext, "userLoggedIn")
                    FragmentUtils.acquireWakeLock(fragment.commentsReceiver, fragment.mContext, "contentCommentAdded", "contentCommentDeletedFilter")
                    // Comment count falls back to 0 when no content item is loaded.
                    fragment.loadComments(fragment.detailViewModel.contentItem?.comments ?: 0)
                    fragment.loadCounters()
                } else {
                    fragment.parentActivity.hideContentList()
                }
            }

            1 -> fragment.parentActivity.hideContentList()

            else -> {
                val webKey = result as String?
                fragment.binding().apply {
                    backButton.show()
                    progressBar.gone()
                    // The toast follows publishedViewModel's flag as it stands when this runs.
                    if (fragment.publishedViewModel.value.isSubscribed) {
                        Logger.showToast(0, fragment.mContext.getString(R.string.toast_video_subscribe), fragment.mContext)
                    } else {
                        Logger.showToast(0, fragment.mContext.getString(R.string.toast_video_unsubscribe), fragment.mContext)
                    }
                    // A key is logged as an error and the button is left as is; no key refreshes
                    // the subscribe button.
                    webKey?.let {
                        Logger.logError(fragment.mContext, it, null, 6)
                    } ?: fragment.updateSubscribeButtonState()
                }
            }
        }
    }
}
