/*
 * Shows the rules text in a titled alert dialog.
 */
package dialogs

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.network.eight.android.R

/** The event's rules, shown when registration opens. */
class RulesDialog(private val context: Context, private val rules: String) {
    fun show() {
        // With a null listener, the continue button only closes the dialog.
        MaterialAlertDialogBuilder(context).setTitle(R.string.rules).setMessage(rules)
            .setPositiveButton(R.string.continue_label, null).show()
    }
}
