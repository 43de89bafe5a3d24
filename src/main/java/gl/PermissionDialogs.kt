/*
 * Dialog that explains why permissions are needed, built from an icon, a title and a message
 * passed as fragment arguments. Continuing hands control to the host activity to launch the
 * request. Cancelling only closes the dialog.
 */
package gl

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.network.eight.android.R
import sk.PermissionRationaleCallback

/**
 * Explains why permissions are needed; continuing asks the host activity to request them.
 */
class PermissionDialogs : DialogFragment() {

    /**
     * requireArguments throws if the fragment was created without newInstance. The positive button
     * does nothing when the host activity does not implement the rationale callback.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return MaterialAlertDialogBuilder(requireContext())
            .setIcon(args.getInt("iconResId"))
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(R.string.continue_label) { _, _ ->
                (activity as? PermissionRationaleCallback)?.launchPermissionRequest()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        /**
         * The keys written here must match the ones read in onCreateDialog. Because the values
         * live in the arguments bundle, they survive when the fragment is recreated.
         */
        fun newInstance(iconResId: Int, title: String, message: String) = PermissionDialogs().apply {
            arguments = Bundle().apply {
                putInt("iconResId", iconResId)
                putString("title", title)
                putString("message", message)
            }
        }
    }
}
