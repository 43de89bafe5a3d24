/*
 * A plain Fragment that shows an action-card layout and passes presses of its primary button to
 * the context it is attached to. That context must implement ActionCallback. onAttach records the
 * context and casts it to that callback, and the view is the lazily inflated binding root.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.Logger2
import app.core.setOnClickAction
import app.databinding.DialogActionCardBinding
import app.recyclerview.diff.ActionCallback

@Suppress("unused")
class CustomDialogFragment : Fragment() {

	private lateinit var mContext: Context

	private var listener: ActionCallback? = null

	private val binding by lazy {
		DialogActionCardBinding.inflate(layoutInflater)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		this.mContext = context

		// If the context does not implement ActionCallback, the cast throws and the exception is
		// caught and logged, so listener stays null and primary clicks do nothing.
		try {
			listener = context as ActionCallback
		} catch (exception: Exception) {

			Logger2.showMessage(
				context = this.mContext,
				message = "Should implement OnCustomDialogAction callback"
			)
			Logger2.logException(exception)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding.primaryButton.setOnClickAction {
			listener?.onAction()
		}

		binding.secondaryButton.setOnClickAction {

		}
	}
}
