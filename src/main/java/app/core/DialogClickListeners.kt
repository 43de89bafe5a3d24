/*
 * Adapts dialog button clicks to an optional action that takes a Context: AlertClickListener
 * passes the context it was built with, the other two pass their AlertDialog.Builder's context,
 * and a null action makes the click do nothing.
 */
package app.core

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Positive button of Logger2.showAlertDialog: runs the action with the dialog's context. */
class AlertClickListener(
    private val context: Context,
    private val onClick: ((Context) -> Unit)?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog and which-button arguments are ignored, so the same action runs whichever
        // button this listener is attached to.
        onClick?.invoke(context)
    }
}

/** Positive button of Logger2.showDialogWithButtons. */
class AlertDialogContextClickListener(
    private val onClick: ((Context) -> Unit)?,
    private val builder: AlertDialog.Builder
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The context is read from the held builder at click time.
        onClick?.invoke(builder.context)
    }
}

/** Negative button of Logger2.showDialogWithButtons. */
class ConfirmDialogContextClickListener(
    private val onClick: ((Context) -> Unit)?,
    private val builder: AlertDialog.Builder
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        onClick?.invoke(builder.context)
    }
}
