package app.callbacks

import app.core.gone
import app.core.hide

/**
 * kind 0 closes the content list; any other kind reads result as an optional key.
 */
class ContentInfoMessageLambda(
    val fragment: PublishedContentInfoFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                fragment.handleActionResult()
                fragment.parentActivity.hideContentList()
            }

            else -> {
                val webKey = result as String?
                fragment.binding().apply {
                    progressBar.gone()
                    // A key only hides the back button; no key refreshes the subscribe button.
                    webKey?.let {
                        backButton.hide()
                    } ?: fragment.updateSubscribeButtonState()
                }
            }
        }
    }
}
