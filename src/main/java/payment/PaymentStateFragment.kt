/*
 * Shows a result screen for a payment, chosen by whether the SubscriptionStatusViewModel owned by
 * the parent fragment holds an error. The error branch paints the screen in error colours, fills
 * the progress bar and shows a failure message. The other branch starts a rotation on the badge
 * and shows a styled two-part message. In both branches the action button clears the app session,
 * and onAttach must run first to set the view model and context.
 */
package payment

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import androidx.lifecycle.MutableLiveData
import app.core.AppSession
import app.core.CustomTypefaceSpan
import app.core.Logger2
import app.core.getDimensionPixel
import app.core.getTypeface
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.core.tintIcon
import app.databinding.PaymentStateBinding
import app.subscription.ui.SubscriptionStatusViewModel
import com.network.eight.model.ErrorBody

// Shows either the failed or the in-progress payment state, depending on the parent's error.
class PaymentStateFragment : Fragment() {

    private val binding by lazy { PaymentStateBinding.inflate(layoutInflater) }
    lateinit var parentVm: SubscriptionStatusViewModel
    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        val psp = ViewModelProvider(requireParentFragment())
        parentVm = psp[SubscriptionStatusViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The error is read once from the current LiveData value, so a later errorEvent change
        // does not redraw this view.
        val paymentError: ErrorBody? = parentVm.errorEvent.value

        binding.btPaymentStateActionButton.setOnClickAction {
            (AppSession.sessionFlow as MutableLiveData<Any?>).postValue(null)
        }
        // These two views start hidden and neither branch below shows them again.
        gone(binding.tvPaymentStateWarningMessage)
        gone(binding.tvPaymentStateProgressPercent)

        Logger2.log("RESULT ${parentVm.errorEvent.value}", "CANCEL")

        if (paymentError != null) {
            tintIcon(binding.ivPaymentStateBackground, R.color.error_icon_bg_color)
            binding.btPaymentStateActionButton.text = getString(R.string.ref_screenBaseGotIt)
            show(binding.btPaymentStateActionButton)
            binding.badgeImage.setImageResource(R.drawable.icon_do_not_disturb)
            show(binding.badgeImage)

            binding.progressIndicator.apply {

                setIndicatorColor(ContextCompat.getColor(mContext, R.color.c17_error))
                // setIndicatorColor marks this as a Material progress indicator, whose default
                // maximum is 100, so this fills the bar in the error colour.
                progress = 100
            }
            binding.statusText.setTextAppearance(R.style.text_color_c19)
            binding.statusText.text = getString(R.string.ref_kratosCancelToastMessageCancelled)
            binding.infoText.text = getString(R.string.ref_bllPaymentProcessFailed)
            binding.infoText.setTextAppearance(R.style.text_size_p6)
            show(binding.infoText)
            // The styled message view is shown only in the non-error branch.
            gone(binding.tvPaymentStateMessage)
        } else {
            tintIcon(binding.ivPaymentStateBackground, R.color.b06_celeb_bg)
            show(binding.viewUnderline)
            tintIcon(binding.badgeImage, R.color.c03_post_card_bg)
            val rotationAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_medium)

            show(binding.badgeImage)
            // The animation starts on each view creation, so it restarts when the view is
            // recreated.
            binding.badgeImage.startAnimation(rotationAnimation)
            binding.statusText.setTextAppearance(R.style.text_color_c19)
            binding.statusText.text = getString(R.string.ref_whyVVPayVRSucceeded)
            binding.infoText.setTextAppearance(R.style.text_size_p6)
            binding.infoText.text = getString(R.string.ref_gold_popup_screen_message)

            show(binding.infoText)
            val text = getString(R.string.ref_accHomePageBLLPremiumTitle)
            val spannableString = SpannableString(text)

            // The text is expected to contain a newline. For "Title\nBody", index is 5: the medium
            // h4 spans cover "Title" (0..5), the regular h5 spans cover "Body" (6..10), and the
            // newline itself gets no typeface or size span.
            val index = text.indexOf("\n")
            val boldTypeface = getTypeface(R.font.medium, mContext)
            val regularTypeface = getTypeface(R.font.regular, mContext)

            // If either typeface fails to load, no spans are set at all, including sizes and
            // colour, and the plain text is shown.
            if (boldTypeface != null && regularTypeface != null) {

                spannableString.setSpan(CustomTypefaceSpan(boldTypeface), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val titleSizeBold = getDimensionPixel(R.dimen.text_size_h4, mContext)
                spannableString.setSpan(AbsoluteSizeSpan(titleSizeBold), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                spannableString.setSpan(CustomTypefaceSpan(regularTypeface), index + 1, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val titleSizeRegular = getDimensionPixel(R.dimen.text_size_h5, mContext)
                spannableString.setSpan(AbsoluteSizeSpan(titleSizeRegular), index + 1, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                val textColor = ContextCompat.getColor(mContext, R.color.b07_celeb_txt)
                // The colour spans the whole text, including the newline.
                spannableString.setSpan(ForegroundColorSpan(textColor), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            binding.tvPaymentStateMessage.text = spannableString
            show(binding.tvPaymentStateMessage)

            // Only the label differs from the error branch; the click action set above still
            // clears the session.
            binding.btPaymentStateActionButton.text = getString(R.string.nextBtnText)
            show(binding.btPaymentStateActionButton)
        }

    }
}
