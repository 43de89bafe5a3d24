/*
 * Routes clicks from several screens through one listener: the kind fixed at construction picks a
 * branch, and that branch casts target to the single type it acts on. Kinds 0 through 7 have their
 * own branches, and any other kind is treated as an in-app message fragment to close. A kind
 * paired with the wrong target fails with ClassCastException at click time.
 */
package app.dispatch2

import app.core.Logger2
import app.download.TabbedDialogFragment
import errorview.ErrorAction
import errorview.ErrorViewCallback
import inapp.InAppFragment
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.network.eight.cropimage.CropImage
import com.network.eight.ui.home.web.WebActivity

class ClickDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val ssdkParams =
                    target as PasswordToggleDelegate
                val passwordEditText = ssdkParams.editText
                if (passwordEditText != null) {
                    // The cursor position is read before the transformation changes, because
                    // swapping the transformation method can move the cursor; a value of -1 means
                    // there is no selection, and it is not restored.
                    val selectionEnd =
                        ssdkParams.editText.selectionEnd
                    // Toggles visibility: a field without password masking becomes masked, and a
                    // masked field is shown as plain text.
                    if (ssdkParams.editText == null
                        || ssdkParams.editText.transformationMethod !is
                                PasswordTransformationMethod
                    ) {
                        ssdkParams.editText.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    } else {
                        ssdkParams.editText.transformationMethod = null
                    }
                    if (selectionEnd >= 0) {
                        ssdkParams.editText.setSelection(selectionEnd)
                    }
                    // Runs after the swap so the icon matches the new masking state.
                    ssdkParams.refreshIconState()
                }
            }
            2 -> {

                val closeSpace = target
                    as androidx.media3.ui.c_2.i_2
                val capability = closeSpace.`this$0`
                val player =
                    capability.E0_3
                // The parameters are rebuilt only when a player exists and reports command 29 as
                // available, with overrides of type 3 cleared and text disabled; otherwise the
                // click does nothing.
                if (player != null && player.isCommandAvailable(29)) {
                    val command =
                        capability.E0_3
                            .getTrackSelectionParameters()
                    capability.E0_3.
                    setTrackSelectionParameters(command.buildUpon().clearOverridesOfType(3).setTextDisabled().build())
                    capability.k.dismiss()
                }
            }
            1 -> {
                val webActivity =
                    target as WebActivity

                webActivity.finish()
            }
            6 -> {
                val callback =
                    target as ErrorViewCallback

                ErrorAction.RETRY.let(callback::onAction)
            }
            7 -> {
                val activity =
                    target as Activity

                // The address comes from a string resource and is opened with an ACTION_VIEW
                // intent; if no app can handle it, startActivity throws ActivityNotFoundException.
                activity.startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(2131952555))
                ))
            }

            3 -> {
                val cropImage =
                    target as CropImage

                // If saving fails, the exception is logged and the screen closes.
                try {
                    cropImage.saveCroppedImage()
                } catch (e: Exception) {
                    Logger2.logException(e)
                    cropImage.finish()
                }
            }
            4 -> {
                (target as TabbedDialogFragment).closeDialog(false, false)
            }
            5 -> {
                val picker =  target
                    as com.google.android.material.datepicker.n_2<*>
                val confirmButton=
                    picker.j1
                confirmButton.isEnabled = picker.u0().H()
                picker.h1.toggle()
                // Flips the flag: 1 becomes 0, and any other value, including 0 or 2, becomes 1,
                // before y0 and x0 run with the new value.
                val switch = if (picker.W0== 1) 0 else 1

                picker.W0 = switch
                picker.y0(picker.h1)
                picker.x0()
            }

            else -> {
                val fragment =
                    target as InAppFragment
                fragment.dismissWith(null)
                val gifView = fragment.gifImageView

                // The GIF view may be absent and the fragment may no longer have an activity, so
                // each call is skipped on null.
                gifView?.c()

                val activity =
                    fragment.activity
                activity?.finish()
            }


        }
    }
}
