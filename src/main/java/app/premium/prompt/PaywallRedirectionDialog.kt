/*
 * Shows a non-cancelable card, 80% of the screen wide, that counts timerSeconds down once a
 * second, then reports true to onTimerComplete and dismisses itself; tapping the underlined action
 * button reports false and dismisses at once. The countdown runs on one main-looper Handler:
 * runCountdown clears pending posts, then posts a tick that decrements the counter, rewrites
 * secondText and calls runCountdown again, and onDestroyView clears the same handler. mContext is
 * captured in onAttach and binding is inflated lazily, so both are ready when onCreateView and
 * onViewCreated use them.
 */
package app.premium.prompt

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.core.gone
import app.core.Logger2.logError
import app.core.setOnClickAction
import app.core.show
import app.databinding.ActionRowBinding
import com.network.eight.R
import com.network.eight.model.isTrialAllowedToUser

class PaywallRedirectionDialog(
    private val onTimerComplete: (Boolean) -> Unit = {}
) : DialogFragment() {

    val binding: ActionRowBinding by lazy {
        ActionRowBinding.inflate(layoutInflater)
    }

    // Shared by runCountdown and onDestroyView; at most one tick is pending, because each
    // runCountdown call clears the queue before posting.
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private lateinit var mContext: Context
    var timerSeconds = 3

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.apply {
            // remove default dialog background - the border and area beyond the card
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 0.8 of the screen width: on a 1080-pixel-wide display the dialog is 864 pixels wide, and
        // its height wraps content.
        val percentage = 80f / 100
        val displayMetrics = mContext.resources.displayMetrics
        val width = Rect(
            0,
            0,
            displayMetrics.widthPixels,
            displayMetrics.heightPixels
        ).width() * percentage
        dialog?.window?.apply {
            setLayout(width.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }

        val binding = binding
        binding.secondText.text = getString(R.string.redirection_continue, timerSeconds)

        if (isTrialAllowedToUser()) {
            binding.firstText.show()
        } else {
            binding.firstText.gone()
        }

        val text = mContext.getString(R.string.prompt_action_text)
        val spannableString = SpannableString(text)
        val textPaint = TextPaint()
        val underlineSpan = UnderlineSpan()

        textPaint.color = ContextCompat.getColor(mContext, R.color.text_base_color)
        underlineSpan.updateDrawState(textPaint)

        spannableString.setSpan(underlineSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.actionButton.apply {
            setText(spannableString)
            // Reports false before dismissing, so the caller treats a tap as a cancel rather than
            // a finished countdown.
            setOnClickAction {
                onTimerComplete.invoke(false)
                dismiss()
            }
        }
        runCountdown()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With cancel disabled, back press and outside taps do nothing; only the button, the
        // countdown or the exception path close the dialog.
        isCancelable = false
        return super.onCreateDialog(savedInstanceState)
    }

    fun runCountdown() {
        val onTimerComplete = onTimerComplete
        try {
            handler.removeCallbacksAndMessages(null)
            // Trace with 3: ticks show 2, 1 and 0 about one second apart, and the call after the 0
            // tick takes the else branch and reports true.
            if (timerSeconds != 0) {
                handler.postDelayed({
                    timerSeconds--
                    binding.secondText.text = getString(R.string.redirection_continue, timerSeconds)
                    runCountdown()
                }, 1000)
            } else onTimerComplete(true).apply {
                dismiss()
            }
        } catch (e: Exception) {
            onTimerComplete(false).apply {
                dismiss()
            }
            e.logError()
        }
    }
}
