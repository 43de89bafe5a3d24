/*
 * A dialog that shows an image card filled from its arguments and asks the host activity to
 * request Bluetooth permission. onAttach casts the activity to DialogHostListener. onCreateView
 * removes the title bar before returning the lazily inflated card. onViewCreated makes the window
 * background transparent, wires the grant button and the image to dismiss the dialog, and copies
 * the arguments into the views. With no arguments it shows a message and passes dismiss as that
 * message's callback.
 */
package app.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.R
import app.core.Logger2
import app.core.setOnClickAction
import app.databinding.ImageCardBinding2
import app.diff.DialogHostListener

class PermissionDialogFragment : DialogFragment() {

	private var listener: DialogHostListener? = null

	private var imageRes: Int = 0
	private var title: String? = null
	private var data: String? = null

	private lateinit var mContext: Context

	private val binding: ImageCardBinding2 by lazy {
		ImageCardBinding2.inflate(layoutInflater)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		this.mContext = context
		// This throws ClassCastException when the host activity does not implement
		// DialogHostListener, because there is no catch.
		listener = requireActivity() as DialogHostListener
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Window features must be requested before the dialog's content is set, which is why this
		// runs here rather than in onViewCreated.
		dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

		binding.btPermissionDialogGrantButton.setOnClickAction {
			// The dialog closes right after handing the request to the host, whatever the
			// permission outcome.
			listener?.requestBluetoothPermission()
			dismiss()
		}

		binding.imageView.setOnClickListener {
			dismiss()
		}

		arguments?.apply {
			// Missing keys fall back to the beach drawable and empty strings.
			imageRes = getInt("imageUri", R.drawable.beach256)
			title = getString("title", "")
			data = getString("data", "")

			binding.apply {
				shapeImage.setImageResource(imageRes)

				secondText.text = title ?: ""
				data?.let {
					firstText.text  = it
				}
			}
		} ?: run{
			Logger2.showMessage(mContext, getString(R.string.permission_request)) {
				dismiss()
			}
		}
	}
}
