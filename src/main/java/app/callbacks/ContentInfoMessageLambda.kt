/*
 * Kind 0 finishes the action and clears the content list. Other kinds end the subscribe progress,
 * then hide the subscribe button when the result is a non-null key and refresh the button's state
 * otherwise.
 */
package app.callbacks

import app.core.gone
import app.core.hide
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class ContentInfoMessageLambda(
    val fragment: SingleDetailFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                fragment.handleActionResult()
                fragment.parentActivity.clearContentListFragment()
            }

            else -> {
                val webKey = result as String?
                fragment.getBinding().apply {
                    // The spinner is hidden in both outcomes, before the button is dealt with.
                    pbPublishedContentInfoSubscribeProgress.gone()
                    webKey?.let {
                        btPublishedContentInfoSubscribe.hide()
                    } ?: fragment.updateSubscribeButtonState()
                }
            }
        }
    }
}
