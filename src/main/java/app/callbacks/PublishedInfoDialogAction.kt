/*
 * Handles a dialog result for the content info fragment. Type 0 shows a busy dialog and loads the
 * published item named by the string, and any other type shows the string as a message.
 */
package app.callbacks

import app.core.showMessage
import app.dialogs.BusyDialog

class PublishedInfoDialogAction(private val fragment: ContentInfoFragment,
    private val loadingType: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        fragment.run {
            when(loadingType) {
                0 -> {
                    data as String?
                    dismissLoading()
                    if (dialog == null) {
                        dialog = BusyDialog(requireActivity(), null)
                    }
                    dialog?.show()
                    // A null string throws here, after the busy dialog is already showing.
                    publishedContentUtils.loadPublishedItem(mContext, data!!)
                }
                else -> {
                    data as String?
                    mContext.showMessage(data)
                }
            }
        }
    }
}
