/*
 * Collects a UPI VPA from the user in a non-cancelable bottom sheet and submits it to
 * UpiCollectViewModel for verification. Both the submit button and the keyboard's done action go
 * through submitVpa, which shows progress and starts verification only for non-empty text. Two
 * LiveData streams drive the result: responseLiveData either moves the host activity to the
 * Razorpay collect payment screen or shows an inline error, and a true value on statusLiveData
 * hands the entered VPA to the parent fragment. Keyboard hiding uses WindowInsetsController on API
 * 30 and later and the activity helper on older versions.
 */
package app.payment

import app.core.OnDoneActionListener
import app.core.addTextWatcher
import app.core.gone
import app.core.hide
import app.core.FragmentUtils.hideKeyboard
import app.core.setOnClickAction
import app.core.Logger2
import app.core.visible
import app.launch.viewModel
import app.diff.RazorPayCallback as HostActivityListener
import app.recyclerview.diff.PremiumLossCallback
import app.subscription.ui.UpiCollectViewModel
import app.databinding.SearchInputBinding

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.content.Context
import android.widget.Toast

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity

class UpiCollectSheet : BottomSheetDialogFragment() {

    var callback: HostActivityListener? = null
    var host: PremiumLossCallback? = null
    val binding by lazy { SearchInputBinding.inflate(layoutInflater) }
    private lateinit var collectVm: UpiCollectViewModel
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    private lateinit var imeController: WindowInsetsController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Three casts here are preconditions: the activity must implement the aliased
        // RazorPayCallback and be a HomeActivity, and the sheet must be shown from a parent
        // fragment implementing PremiumLossCallback, otherwise attaching throws.
        callback = requireActivity() as HostActivityListener
        parentActivity = mContext as HomeActivity
        host = requireParentFragment() as PremiumLossCallback
        collectVm = viewModel(UpiCollectViewModel()) as UpiCollectViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.also {
            // Back presses and outside taps cannot dismiss the sheet, and with dragging off the
            // clear button and the result observers are the ways it closes.
            isCancelable = false
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            BottomSheetBehavior.from(bottomSheet).apply {
                isDraggable = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // imeController is only initialised on API 30 and later; every read of it is behind the
        // same version check, so the lateinit is never read on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            imeController = view.windowInsetsController!!
        }
        binding.apply {
            clearButton.setOnClickAction { dismiss() }
            // Despite its name, this button only empties the input field.
            searchButton.setOnClickAction { inputField.text = null }
            submitButton.setOnClickListener { submitVpa(this@UpiCollectSheet) }
            // Any edit hides the error message from the previous attempt.
            inputField.addTextWatcher {
                gone(messageText)
            }
            inputField.setOnEditorActionListener(OnDoneActionListener {
                submitVpa(this@UpiCollectSheet)
            })
        }
        // On success the sheet closes, the keyboard is hidden and the activity opens the payment
        // screen in Razorpay collect mode; ifProgress does nothing here.
        collectVm.responseLiveData.observe(viewLifecycleOwner) { response ->
            response?.let {
                it.ifSuccess {
                    dismiss()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        imeController.hide(WindowInsets.Type.ime())
                    } else {
                        parentActivity.hideKeyboard()
                    }
                    parentActivity.navigateToPaymentFragment(paymentMode = Constants.PAY_MODE_RAZORPAY_COLLECT)
                }
                // The server's desc is shown when present, otherwise a generic server error; focus
                // returns to the field so the user can correct the VPA.
                it.ifError {
                    binding.apply {
                        inputField.requestFocus()
                        visible(messageText)
                        messageText.text = it?.desc
                            ?: getString(R.string.server_error)
                    }
                }
                it.ifProgress {}
                it.ifNetworkError { _, _ ->
                    binding.apply {
                        inputField.requestFocus()
                        visible(messageText)
                        messageText.text = getString(R.string.internet_error)
                    }
                }
            }
        }
        // Only a true status acts; false or null values are ignored. The field text is still
        // readable after dismiss() because the lazily created binding keeps the view.
        collectVm.statusLiveData.observe(viewLifecycleOwner) { status ->
            status?.let { _status ->
                if (_status) {
                    dismiss()
                    host?.onVpaSubmitted(binding.inputField.text.toString())
                }
            }
        }
    }

    // Bottom sheet dialog theme
    override fun getTheme() = R.style.UpiCollectSheetTheme

    companion object {
        /**
         * Lives in the companion and takes the sheet explicitly, yet can still reach the private
         * view model because the companion is inside the class.
         */
        private fun submitVpa(sheet: UpiCollectSheet) {
            val binding = sheet.binding
            binding.apply {
                visible(progressBar)
                hide(searchButton)
                val input = inputField.text.toString()
                // Only the length is checked, so whitespace-only input such as two spaces (length
                // 2) still goes to verifyVpa, while an empty field restores the search button and
                // shows a toast.
                if (input.length > 0) {
                    sheet.collectVm.verifyVpa(sheet.mContext, inputField.text.toString())
                } else {
                    visible(searchButton)
                    gone(progressBar)
                    Logger2.showToast(Toast.LENGTH_SHORT, sheet.mContext.getString(R.string.pls_enter_vpa), sheet.mContext)
                }
                // The keyboard is hidden whether or not verification started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    sheet.imeController.hide(WindowInsets.Type.ime())
                } else {
                    sheet.parentActivity.hideKeyboard()
                }
            }
        }
    }
}
