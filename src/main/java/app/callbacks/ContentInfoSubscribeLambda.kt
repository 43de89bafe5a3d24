package app.callbacks

import android.widget.Toast
import app.core.FragmentUtils.registerReceiver
import app.core.Logger
import app.core.gone
import app.core.show
import com.network.eight.R
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

/**
 * kind 0 sets up the screen once its content is found, 1 closes the list, any other handles a
 * subscription result.
 */
class ContentInfoSubscribeLambda(
    val fragment: SingleDetailFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val loggedIn = result as Boolean?
                if (loggedIn!!) {
                    fragment.setupContent()
                    fragment.userLoggedInReceiver.registerReceiver(fragment.mContext, arrayOf("userLoggedIn"))
                    fragment.commentsReceiver.registerReceiver(fragment.mContext, arrayOf("contentCommentAdded", "contentCommentDeletedFilter"))
                    // Comment count falls back to 0 when no content item is loaded.
                    fragment.updateCommentCount(fragment.detailVm.contentItem?.comments ?: 0)
                    fragment.loadCounters()
                } else {
                    fragment.parentActivity.clearContentListFragment()
                }
            }

            1 -> fragment.parentActivity.clearContentListFragment()

            else -> {
                val webKey = result as String?
                fragment.getBinding().apply {
                    btPublishedContentInfoSubscribe.show()
                    pbPublishedContentInfoSubscribeProgress.gone()
                    // The toast follows the subscribed flag as it stands when this runs.
                    if (fragment.detailVm.isDetailLoaded) {
                        Logger.showToast(Toast.LENGTH_SHORT, fragment.mContext.getString(R.string.toast_subscribed), fragment.mContext)
                    } else {
                        Logger.showToast(Toast.LENGTH_SHORT, fragment.mContext.getString(R.string.toast_unsubscribed), fragment.mContext)
                    }
                    // A key is shown as an error and the button is left as is; no key refreshes
                    // the subscribe button.
                    webKey?.let {
                        Logger.showMessage(fragment.mContext, it)
                    } ?: fragment.updateSubscribeButtonState()
                }
            }
        }
    }
}
