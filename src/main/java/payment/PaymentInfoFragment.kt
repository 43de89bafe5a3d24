/*
 * Builds the subscription charge information screen from the SubscriptionViewModel that the parent
 * fragment owns. A warning string is styled with spans and used for both title and subtitle, and
 * the view model supplies the charge description and end date. onAttach must run before
 * onViewCreated, because both the view model and the stored context are read there. The binding is
 * inflated lazily from the fragment's own layoutInflater, so onCreateView ignores its inflater and
 * container.
 */
package payment

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import app.core.getDimensionPixel
import app.core.getTypeface
import app.databinding.FragmentPaymentBinding
import app.subscription.ui.SubscriptionViewModel

class PaymentInfoFragment : Fragment() {
    private val binding by lazy { FragmentPaymentBinding.inflate(layoutInflater) }
    lateinit var paymentVm: SubscriptionViewModel
    lateinit var mContext: Context


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // The provider is keyed on the parent fragment, so this fragment gets the parent's
        // SubscriptionViewModel instance; requireParentFragment throws if there is no parent
        // fragment.
        val psp = ViewModelProvider(requireParentFragment())
        paymentVm = psp[SubscriptionViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            titleText.text = buildTitleSpannable()

            // Each call builds a new SpannableString, so the title and subtitle do not share span
            // objects.
            subtitleText.text = buildTitleSpannable()

            descriptionText.text = paymentVm.buildChargeDescription(mContext)
            endDateText.text = getString(R.string.subscriptionEndedTxt, paymentVm.getSubscriptionEndDate())
        }


    }

    fun buildTitleSpannable(): SpannableString {
        val text = getString(R.string.ref_subscriptionChargeWarning)
        val spannableString = SpannableString(text)

        // The text is expected to contain ')'. For "ab) cd", index is 2: size covers "ab)" (0..3),
        // regular style covers "ab" (0..2), and bold style and colour cover " cd" (3..6).
        val index = spannableString.lastIndexOf(")")
        val boldTypeface = getTypeface(R.font.medium, mContext)
        val regularTypeface = getTypeface(R.font.light, mContext)

        val titleSizeRegular = getDimensionPixel(R.dimen.text_size_p4, mContext)
        spannableString.setSpan(AbsoluteSizeSpan(titleSizeRegular), 0, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        if (regularTypeface != null && boldTypeface != null) {

            // StyleSpan takes only the typeface's style flags, such as bold, and not its font
            // family.
            spannableString.setSpan(StyleSpan(regularTypeface.style), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(StyleSpan(boldTypeface.style), index + 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val textColor = ContextCompat.getColor(mContext, R.color.b04_header_txt_header)
        // The colour is applied even when either typeface fails to load.
        spannableString.setSpan(ForegroundColorSpan(textColor), index + 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString

    }


}
