/*
 * Shows the signed-in user's current subscription, identified by the SubscriptionItem passed in
 * the fragment arguments under "data", and lets them cancel it. The fragment hands that item to
 * the shared view model, then wires click actions and LiveData observers before filling the
 * profile, plan and status views. Cancellation runs through the view model. Its liveState,
 * fragmentEvent and errorEvent streams drive a BusyDialog, refresh the status text and show
 * toasts. Bottom padding depends on whether the host activity is streaming and is recomputed
 * whenever the premium flag changes.
 */
package payment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.AccordionAdapter
import app.core.Logger
import app.core.TimeUtils
import app.core.EncryptedPrefs.getLoggedInUserFirstName
import app.core.gone
import app.core.AppSession
import app.core.setOnClickAction
import app.core.show
import app.databinding.ManageMembershipBinding
import app.dialogs.BusyDialog
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.model.AccordionItem
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.getLoggedInUserGateway
import com.network.eight.ui.home.HomeActivity
import app.subscription.ui.SubscriptionStatusViewModel as ManageSubscriptionViewModel

class ManageSubscriptionFragment : Fragment() {
    /**
     * Inflated once on first access and reused, so onCreateView always returns the same root view.
     */
    val binding by lazy {
        ManageMembershipBinding.inflate(layoutInflater)
    }

    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var manageSubscriptionVm: ManageSubscriptionViewModel
    var dialog: BusyDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // The fragment must be attached to a HomeActivity; any other host throws a
        // ClassCastException here.
        this.parentActivity = mContext as HomeActivity
        // The value returned by viewModel is cast to the subscription view model type. Everything
        // else in the fragment reads and writes state through this instance.
        manageSubscriptionVm = viewModel(ManageSubscriptionViewModel()) as ManageSubscriptionViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On API 33 and up the typed getter is used. Older versions use the untyped getter with a
        // safe cast, so a parcelable of another type yields null rather than an exception.
        val subscriptionItem = arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("data", SubscriptionItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("data") as? SubscriptionItem
            }
        }
        // A missing bundle or item calls toggleFragmentContainer(false) and returns early, before
        // any click actions or observers are registered.
        if (subscriptionItem != null) {
            // Stored on the view model before anything else runs, because the expiry date and
            // status text are built from it.
            manageSubscriptionVm.myCurrentSubscriptionData = subscriptionItem
        } else {
            parentActivity.toggleFragmentContainer(false)
            return
        }
        binding.ibManageMembershipBackIcon setOnClickAction {
            parentActivity.supportFragmentManager.popBackStackImmediate()
        }
        // Only starts the request. Progress, refreshed text and errors come back through the three
        // observers below.
        binding.btManageMembershipCancelSubscription setOnClickAction {
            manageSubscriptionVm.cancelSubscription(mContext)
        }
        binding.tvManageMembershipWhatsapp setOnClickAction {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/10000000000")))
        }
        // Any change of the premium flag re-runs the padding calculation.
        AppSession.premiumFlag.observe(viewLifecycleOwner) {
            updatePadding()
        }
        // The emitted value is ignored. Each event closes the busy dialog and rebuilds the status
        // message from the view model's current data.
        manageSubscriptionVm.fragmentEvent.observe(viewLifecycleOwner) {
            dismissDialog()
            binding.tvManageMembershipSubscriptionStateMessage.text =
                manageSubscriptionVm.buildSubscriptionStatusText(mContext)
        }
        // True creates and shows a new BusyDialog and keeps a reference to it. False or null
        // closes any dialog that is showing.
        manageSubscriptionVm.liveState.observe(viewLifecycleOwner) { isCancelling ->
            if (isCancelling == true) dialog = BusyDialog(parentActivity, null).also { it.show() } else dismissDialog()
        }
        manageSubscriptionVm.errorEvent.observe(viewLifecycleOwner) { message ->
            dismissDialog()
            Logger.showToast(Toast.LENGTH_SHORT, message.errorMessage, mContext)
        }
        with(binding) {
            // Any exception while filling the views is logged, shown as a generic toast, and
            // triggers toggleFragmentContainer(false).
            try {
                setupAccordion()
                tvManageMembershipName.text = getLoggedInUserData()?.getFullName(mContext) ?: ""
                avatarView.showAvatar(
                    mContext,
                    getLoggedInUserData()?.avatar,
                    getLoggedInUserFirstName()
                )
                //setup subscription
                val formattedExpiryDate = manageSubscriptionVm.getFormattedExpiryDate()
                tvManageMembershipSubscriptionStateMessage.text =
                    manageSubscriptionVm.buildSubscriptionStatusText(mContext)
                val currentSubscription = manageSubscriptionVm.myCurrentSubscriptionData
                // Only the canceled and active states get a label. Any other value calls
                // toggleFragmentContainer(false), yet execution continues and the plan details
                // below are still filled.
                when (currentSubscription.subscriptionState) {
                    "SUBSCRIPTION_STATE_CANCELED" -> {
                        //hide cancel subscription
                        btManageMembershipCancelSubscription.gone()
                        tvManageMembershipSubscriptionState.text =
                            getString(R.string.subscription_ended)
                    }

                    "SUBSCRIPTION_STATE_ACTIVE" -> {
                        // Referral subscriptions are labelled as ended even while active. The
                        // cancel button and the status message are both hidden for them.
                        if (getLoggedInUserGateway() == "REFERRAL") {
                            //hide cancel subscription and the subscription state message
                            btManageMembershipCancelSubscription.gone()
                            tvManageMembershipSubscriptionState.text =
                                getString(R.string.subscription_ended)
                            tvManageMembershipSubscriptionStateMessage.gone()
                        } else {
                            btManageMembershipCancelSubscription.show()
                            tvManageMembershipSubscriptionState.text =
                                getString(R.string.active)
                        }
                    }

                    else -> {
                        parentActivity.toggleFragmentContainer(false)
                    }
                }

                //plan details
                tvManageMembershipStartDate.text =
                    TimeUtils.formatUtcDate(currentSubscription.startTime)
                tvManageMembershipExpiry.text = formattedExpiryDate
                tvManageMembershipPlanName.text = currentSubscription.planName
            } catch (e: Exception) {
                Logger.logException(e)
                Logger.showToast(
                    Toast.LENGTH_SHORT,
                    getString(R.string.sorry_something_went_wrong_please_try_again_later),
                    mContext
                )
                parentActivity.toggleFragmentContainer(false)
            }
        }
        // Runs once after setup so the padding is correct even before the premium flag observer
        // fires.
        updatePadding()
    }

    fun updatePadding() {
        // While the activity reports streaming, the padding is the pixel size of the _59sdp
        // dimension; otherwise it is 0.
        val topPadding = if (parentActivity.isStreamingNow()) {
            val resourceId = R.dimen._59sdp
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }

        Logger.log("APPLY PADDING TO EPISODES FRAGMENT $topPadding", "PADDING")
        // The computed value is applied only to the bottom edge of the root layout. The left, top
        // and right padding are set to 0.
        binding.clRoot.setPadding(0, 0, 0, topPadding)
    }

    fun dismissDialog() {
        // Dismisses only a dialog that is currently showing, so calling this repeatedly or with no
        // dialog does nothing.
        if (dialog?.isShowing == true)
            dialog?.dismiss()
    }

    /**
     * Fills the accordion with four fixed question-and-answer items built in code, not loaded from
     * resources.
     */
    fun setupAccordion() {
        with(binding.rvAccordion) {
            setHasFixedSize(false)
            // Keeps the list from scrolling on its own, so the enclosing layout handles all
            // scrolling.
            isNestedScrollingEnabled = false // Disable nested scrolling
            // Removing the item animator means expanding or collapsing an item updates without
            // change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(mContext)
        }
        val accordionList = arrayListOf(
            AccordionItem(
                "What is Auto Renewal?",
                "Auto renewal keeps your subscription active by renewing it automatically at the end of each billing cycle, ensuring uninterrupted service. If you want to avoid being charged for the next cycle, remember to cancel your subscription before the next billing date."
            ),
            AccordionItem(
                "What happens after I cancel my subscription?",
                "When you cancel your subscription, you will continue to have premium access until the end of your current billing period. After this period, you will be shifted to a freemium plan."
            ),
            AccordionItem(
                "Can I get a refund on my subscription?",
                "Refunds are not provided for active subscriptions. You can cancel your subscription at any time before your next renewal date to avoid future charges. Unfortunately, if you cancel after your renewal date, a refund cannot be issued for that period."
            ),
            AccordionItem(
                "I have been charged extra, what should I do?",
                "In some rare cases due to payment gateway delay multiple payment mandates may get set up, leading to extra charges. If you believe you have been overcharged, please contact us immediately at payments@exampleapp.example\n\nNOTE: Don't forget to share your registered mobile number/email which you have used in ExampleApp and an alternate contact number to help us resolve your issue at the earliest."
            ),
        )
        binding.rvAccordion.adapter = AccordionAdapter(accordionList)
    }
}
