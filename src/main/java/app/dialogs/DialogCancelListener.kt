/*
 * Routes a dialog's cancel event to its callback, choosing the dialog type by kind. Kind 0 means
 * BusyDialog's onDismiss, and any other value means BusyDialog2's onCancelAction.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface

class DialogCancelListener(private val dialog: Dialog, private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        when (kind) {
            0 -> (dialog as BusyDialog).onDismiss?.invoke()
            else -> (dialog as BusyDialog2).onCancelAction?.invoke()
        }
    }
}
