/*
 * Collects four text fields in a bottom sheet and hands their contents to the parent
 * PaymentFragment when the buy button is tapped. onAttach casts and keeps both the parent fragment
 * and the activity, so the sheet must be added as a child of a PaymentFragment inside an activity
 * that implements the imported callback. When it starts, the sheet opens fully expanded and cannot
 * be dragged. editText1 gets a watcher that inserts and trims the "/" of an expiry date as the
 * user types.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import app.core.Logger2
import app.core.setOnClickAction
import app.databinding.SearchFormBinding
import app.diff.RazorPayCallback as HostActivityListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R
import payment.PaymentFragment

class CardExpirySheet : BottomSheetDialogFragment() {
    private lateinit var parentListener: PaymentFragment
    private lateinit var activityListener: HostActivityListener
    private lateinit var hostContext: Context

    /**
     * Inflated on first access and then kept for the life of the fragment instance, so
     * onCreateView returns the same root each time it is called.
     */
    private val binding by lazy {
        SearchFormBinding.inflate(layoutInflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        // Both casts throw ClassCastException if the sheet is shown from any other parent or
        // activity.
        parentListener = parentFragment as PaymentFragment
        activityListener = requireActivity() as HostActivityListener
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
        val bottomSheetDialog = dialog
        if (bottomSheetDialog != null) {
            // The !! assumes the dialog holds the material bottom sheet container; this block runs
            // only while a dialog exists.
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Adds the "/" separator of the expiry date and removes it again on delete
            editText1.addTextChangedListener(object : TextWatcher {
                // isDeleting is recomputed before every edit, from whether the edit removes more
                // characters than it adds. isFormatting stops afterTextChanged from reacting to
                // its own delete call, which fires this watcher again.
                private var isDeleting = false
                private var isFormatting = false
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    isDeleting = count > after
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!isDeleting) {
                        // Typing a second character, e.g. "1" then "2", gives "12", which becomes
                        // "12/". setText runs this watcher again, but the text is then three
                        // characters long, so no second slash is added.
                        if (s?.length == 2 && before == 0) {
                            editText1.setText(editText1.text.toString() + "/")
                            editText1.text?.let { editable ->
                                editText1.setSelection(editable.length)
                            } ?: Logger2.showToast(Toast.LENGTH_SHORT, "Please enter expiry", hostContext)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    // After any deletion that leaves text, one more character is removed from the
                    // end: a trailing digit on its own, or a trailing "/" together with the
                    // character before it.
                    if (!isFormatting && isDeleting && s!!.isNotEmpty()) {
                        val length = s.length
                        if (length > 0) {
                            val lastChar = s[length - 1]
                            isFormatting = true
                            if (lastChar.isDigit()) {
                                s.delete(length - 1, length)
                            } else if (lastChar == '/') {
                                s.delete(length - 2, length)
                            }
                            isFormatting = false
                        }
                    }
                }
            })
            ivClose.setOnClickAction {
                dismissAllowingStateLoss()
            }
            mbBuySubscription.setOnClickAction {
                // Passes the sheet itself plus the four field texts, in the order editText0 to
                // editText3.
                parentListener.saveCardDetails(
                    this@CardExpirySheet,
                    editText0.text.toString(),
                    editText1.text.toString(),
                    editText2.text.toString(),
                    editText3.text.toString()
                )
            }
        }
    }

}
