/*
 * Acts on a result for a SingleDetailFragment according to kind. Kind 0 ignores the result. Kind 1
 * reads it as a key, shows a busy dialog and loads that published item. Any other kind clears the
 * content list.
 */
package app.callbacks

import app.dialogs.BusyDialog
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class ContentInfoActionLambda(
    val fragment: SingleDetailFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            // The result needs no handling here.
            0 -> Unit

            1 -> {
                val webKey = result as String?
                fragment.handleActionResult()
                // The busy dialog is created on first use and kept on the fragment, so later calls
                // reuse it.
                if (fragment.busyDialog == null)
                    fragment.busyDialog = BusyDialog(fragment.requireActivity(), null)
                fragment.busyDialog?.show()
                fragment.publishedViewModel.value.loadPublishedItem(fragment.mContext, webKey!!)
            }

            else -> fragment.parentActivity.clearContentListFragment()
        }
    }
}
