/*
 * Shows the referral summary screen inside a MySpaceFragment hosted by HomeActivity. onAttach
 * captures the context, view model, host activity and parent fragment. onViewCreated then wires
 * the click handlers and registers observers for the view model's code and error live data. It
 * builds either a promotional layout or a points-and-count layout, depending on premium status and
 * the first-reward flag. The share box shows the stored referral code if there is one; otherwise
 * it shows a spinner and asks the view model for a code, which comes back through
 * onReferralCodeReceived or onReferralCodeError.
 */
package app.referral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.OptionsAdapter3
import app.core.CustomTypefaceSpan
import app.core.disable
import app.core.gone
import app.core.getDimensionPixel
import app.core.getTypeface
import app.core.setOnClickAction
import app.core.show
import app.databinding.FragmentReferralBinding
import app.databinding.LoadingStateBinding
import app.launch.viewModel
import app.core.logWithCode
import com.network.eight.R
import com.network.eight.model.OptionsModel
import com.network.eight.model.getLoggedInUserIsFirstReferralRewardCompleted
import com.network.eight.model.getLoggedInUserReferralCode
import com.network.eight.model.getReferralCount
import com.network.eight.model.getRewardsPoints
import com.network.eight.model.isUserPremium
import com.network.eight.ui.home.HomeActivity
import app.mylibrary.ui.MySpaceFragment
import com.network.eight.model.GenerateReferralResponse
import payment.SubscriptionFragment
import referral.ReferralViewModel

internal class ReferralFragment : Fragment() {

    /**
     * Inflated once, on first access, and kept for the fragment's lifetime, so onCreateView
     * returns the same root view on every call.
     */
    private val binding = lazy { FragmentReferralBinding.inflate(layoutInflater) }

    private lateinit var referralVm: ReferralViewModel
    private lateinit var parentActivity: HomeActivity
    lateinit var copyWhatsappLayoutBinding: LoadingStateBinding
    lateinit var mContext: Context
    lateinit var myFragment: MySpaceFragment

    /**
     * The casts require a HomeActivity host and a MySpaceFragment parent; any other host or
     * parent, or a null parent, makes the cast throw during attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        referralVm = viewModel(ReferralViewModel()) as ReferralViewModel
        parentActivity = this.mContext as HomeActivity
        myFragment = parentFragment as MySpaceFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.value.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be assigned before the click wiring and the share-box setup below, and before
        // either observer can fire, because all of them touch this binding.
        copyWhatsappLayoutBinding = binding.value.layoutReferralSummaryShareLayout
        // Observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        referralVm.referralCodeLiveData.observe(viewLifecycleOwner) { onReferralCodeReceived(it as GenerateReferralResponse) }
        referralVm.referralErrorLiveData.observe(viewLifecycleOwner) { onReferralCodeError(it as String?) }

        binding.value.apply {
            tvReferralSummaryLearnMore.setOnClickAction {
                openWithdrawScreen()
            }
            btReferralSummaryWithdrawCash.setOnClickAction {
                openWithdrawScreen()
            }
            clReferralSummaryFreePreview.setOnClickAction {
                openWithdrawScreen()
            }
            clReferralSummaryPremiumView.setOnClickAction(::onPreviewViewDetailedClick)
            ivReferralSummaryHeader.setOnClickAction { openWithdrawScreen() }
        }

        copyWhatsappLayoutBinding.apply {
            binding.value.root.findViewById<View>(R.id.layout_referral_summary_share_layout).setOnClickListener {
                generateReferralCode()
            }
            // The close button on the share box opens the share chooser rather than hiding
            // anything.
            closeButton.setOnClickAction {
                referralDetailClick()
            }
            retryButton.setOnClickAction { generateReferralCode() }
        }

        binding.value.apply {
            // Users who are neither premium nor past their first referral reward get the
            // promotional header and steps list; everyone else gets the points and referral count
            // view.
            if (!isUserPremium() && !getLoggedInUserIsFirstReferralRewardCompleted()) {
                llReferralSummaryPremiumView.gone()
                val headerText = "Refer & earn\n1 month Free\nSubscription!"
                // Worked through the literal: "Refer & earn" fills indices 0 to 11 and the newline
                // sits at 12, so '1' is at 13 and headerStringEndIndex is 12. 'S' is at 26, so
                // freeStringEndIndex is 25, and the white span covers "1 month Free" (13 to 24).
                val freeStringStartIndex = headerText.indexOf('1')
                val headerStringEndIndex = freeStringStartIndex - 1
                val freeStringEndIndex = headerText.indexOf('S') - 1
                val spannableString = SpannableString(headerText)

                val typeface = getTypeface(R.font.sf_pro_bold, mContext)
                logWithCode(headerStringEndIndex, "INDEX ", "SPAN")
                // The bold span is skipped when the font cannot be loaded, but the size span below
                // is applied either way.
                typeface?.let {
                    spannableString.setSpan(CustomTypefaceSpan(it), 0, headerStringEndIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val size = getDimensionPixel(R.dimen.dimen_15sp, mContext)
                spannableString.setSpan(AbsoluteSizeSpan(size), 0, headerStringEndIndex, SPAN_INCLUSIVE_INCLUSIVE)

                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.white)),
                    freeStringStartIndex,
                    freeStringEndIndex,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
                titleText.text = spannableString

                // Fills a two-row list of fixed explanation entries for the promotional layout.
                recyclerView.apply {
                    setHasFixedSize(false)
                    layoutManager = LinearLayoutManager(mContext)

                    val firstItem = OptionsModel(
                        text = "Refer a friend",
                        subText = "Share the link with you Friends over whatsapp\nor any other social platform.",
                        icon = R.drawable.ic_new_share_svgrepo_com_1
                    )

                    val secondItem = OptionsModel(
                        text = "Enjoy 1 month free, and your friend gets 50% off",
                        subText = "When your friend purchases they get 50% off\nand you get 1 month free subscription.",
                        icon = R.drawable.ic_gift
                    )

                    val list = arrayListOf(firstItem, secondItem)
                    adapter = OptionsAdapter3(list)
                }
                clReferralSummaryFreePreview.show()
            } else {
                clReferralSummaryFreePreview.gone()

                val spannableString = ReferralViewModel.buildReferralSpannable(
                    mContext,R.dimen.dimen_15sp,R.dimen.dimen_23sp
                )
                titleText.text = spannableString

                // A missing points value is shown as 0.
                val points = getRewardsPoints()
                val pointsString = getString(R.string.reward_points_string, points ?: 0)
                pointsText.text = pointsString

                val userReferralPoints = getRewardsPoints()
                // Withdraw is enabled only at 500 points or more; for example, 499 or null leaves
                // the button disabled.
                if (userReferralPoints != null && userReferralPoints >= 500) {
                    btReferralSummaryWithdrawCash.isEnabled = true
                } else {
                    btReferralSummaryWithdrawCash.disable()
                }

                // A missing count is treated as 0, and the plural form of the wording is picked
                // from that count.
                val count = getReferralCount() ?: 0
                val quantityString =
                    mContext.resources.getQuantityString(R.plurals.referral_plural, count, count)
                val detailText = mContext.getString(R.string.referral_count_text, count, quantityString)
                // Everything before the first space is colored white. The formatted string must
                // contain a space, because indexOf would otherwise give -1 as the span end.
                val directIndex = detailText.indexOf(' ')
                val spannable = SpannableString(detailText)
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.white)),
                    0,
                    directIndex,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
                referralCountText.text = spannable

                llReferralSummaryPremiumView.show()
            }
        }

        // A stored code is shown immediately. Without one, the spinner replaces the content and a
        // code is requested, and the response is delivered through the observers set up above.
        generateListOfReferral()?.let {
            copyWhatsappLayoutBinding.apply {
                contentGroup.show()
                detailText.text = it
            }
        } ?: let {
            copyWhatsappLayoutBinding.apply {
                progressBar.show()
                contentGroup.gone()
            }
            generateReferralCode()
        }
    }

    /**
     * Shares the stored referral code as plain text through the system chooser. It does nothing
     * when no stored code exists, even if a generated code is already on screen.
     */
    private fun referralDetailClick() {
        generateListOfReferral()?.let {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, it)
            }
            startActivity(Intent.createChooser(shareIntent, null))
        }
    }

    /**
     * Reached from four separate click targets in the summary layout.
     */
    private fun openWithdrawScreen() {
        parentActivity.showFragment(ReferralDetailFragment(), false)
    }

    private fun generateReferralCode() {
        referralVm.generateReferralCode(mContext)
    }

    /**
     * Returns the logged-in user's stored referral code, or null when none is saved.
     */
    private fun generateListOfReferral(): String? {
        val response = getLoggedInUserReferralCode()
        return response

    }

    /**
     * Hides the spinner and shows the generated code in the share box.
     */
    private fun onReferralCodeReceived(response: GenerateReferralResponse) {
        copyWhatsappLayoutBinding.apply {
            progressBar.gone()
            contentGroup.show()

            detailText.text = response.referralCode
        }
    }

    /**
     * The error text is ignored. Only the spinner is hidden and the retry button shown, and retry
     * requests a new code.
     */
    private fun onReferralCodeError(response: String?) {
        copyWhatsappLayoutBinding.apply {
            progressBar.gone()
            retryButton.show()
        }
    }

    /**
     * Tapping the premium view opens the subscription screen.
     */
    private fun onPreviewViewDetailedClick() {
        parentActivity.showFragment(SubscriptionFragment(), false)
    }

}
