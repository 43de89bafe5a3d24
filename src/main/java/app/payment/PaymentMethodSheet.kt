/*
 * Shows a full-screen sheet of payment choices that cannot be dragged or cancelled, and reports
 * the Google Play choice to its parent fragment. onAttach casts the parent to
 * PaymentMethodListener, so the sheet must be shown from a fragment that implements it. The close
 * icon and the skip button are the only ways to dismiss it.
 */
package app.payment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.core.setOnClickAction
import app.databinding.ButtonPanelBinding
import app.recyclerview.diff.PaymentMethodListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R

class PaymentMethodSheet : BottomSheetDialogFragment() {

    private lateinit var parentCallback: PaymentMethodListener
    private val binding by lazy { ButtonPanelBinding.inflate(layoutInflater) }

    override fun getTheme() = R.style.Fullscreen

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentCallback = requireParentFragment() as PaymentMethodListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.also {
            // Turns off dismissal by back press and by outside tap; this is set again on each
            // start while a dialog exists.
            isCancelable = false
            val bottomSheet = it.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(bottomSheet).isDraggable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsetsController = view.windowInsetsController
            windowInsetsController!!
        }
        binding.ibClose.setOnClickAction {
            // The close icon only dismisses the sheet.
            dismiss()
        }
        binding.clContainer.setOnClickAction {
            // Google Play goes to the parent; cards close the sheet.
            parentCallback.onGooglePlaySelected()
        }
        // Skip dismisses the sheet in the same way as the close icon, with no callback.
        binding.btnSkip.setOnClickAction {
            dismiss()
        }
    }
}
