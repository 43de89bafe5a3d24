package payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.SubscriptionListAdapter
import app.api.service.NetworkUtils
import app.callbacks.ActionCallback
import app.callbacks.ActionDispatcher
import app.callbacks.MultiActionLambda
import app.callbacks.SwitchLambda
import app.core.ContentSource
import app.core.FragmentUtils.removeFragment
import app.core.Logger2
import app.core.OfferPricing
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.FragmentSubscriptionBinding
import app.dialogs.BusyDialog
import app.handler.CallbackHandler
import app.handler.ResponseHandler
import app.launch.viewModel
import app.profile2.ProfileActionHandler
import app.subscription.ui.SubscriptionViewModel2
import com.network.eight.R
import com.network.eight.model.SubscriptionListItem
import com.network.eight.ui.home.HomeActivity

/**
 * The plans screen. Arguments: "data" the song that led here, "arg1" the plan being upgraded (only
 * higher plans are listed then), "source" a ContentSource name. Picking a plan, or Subscribe with
 * the plan's first global offer, opens the payment page; offers open over it in
 * fcv_subscription_container.
 */
class SubscriptionFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var vm: SubscriptionViewModel2
    var busyDialog: BusyDialog? = null
    val binding by lazy { FragmentSubscriptionBinding.inflate(layoutInflater) }
    internal val subscriptionAdapter by lazy { SubscriptionListAdapter { selectPlan(it) } }

    @Suppress("DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = mContext as HomeActivity
        vm = viewModel(SubscriptionViewModel2())
        arguments?.let {
            vm.songClicked = it.getParcelable("data")
            vm.selectedSubscription = it.getParcelable("arg1")
            vm.paymentSource = ContentSource.valueOf(it.getString("source") ?: ContentSource.HOME.name)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            rvSubscriptionPlans.layoutManager = LinearLayoutManager(mContext)
            rvSubscriptionPlans.adapter = subscriptionAdapter
            ibSubscriptionBackIcon.setOnClickAction { SwitchLambda(this@SubscriptionFragment, 13).invoke() }
            tvSubscriptionViewOffers.setOnClickAction { ActionDispatcher(this@SubscriptionFragment, 7).invoke() }
            tvSubscriptionApplyCoupon.setOnClickAction { ActionCallback(7, this@SubscriptionFragment, this).invoke() }
            btnSubscribe.setOnClickAction { ActionCallback(6, this@SubscriptionFragment, btnSubscribe).invoke() }
        }
        vm.statusLiveData.value.observe(viewLifecycleOwner, ResponseHandler(this, 17)::invoke)
        vm.errorLiveData.value.observe(viewLifecycleOwner) {
            // The plans failed: the message shows and Subscribe turns into "try again".
            busyDialog?.dismiss()
            binding.lavSubscriptionPlansLoader.gone()
            binding.descriptionText.text = it
            binding.btnSubscribe.text = getString(R.string.try_again)
            binding.llSubscriptionButtonLayout.show()
        }
        vm.successLiveData.value.observe(viewLifecycleOwner) {
            // A coupon that could not be checked or applied.
            busyDialog?.dismiss()
            Logger2.showToast(Toast.LENGTH_SHORT, it, mContext)
        }
        vm.messageLiveData.value.observe(viewLifecycleOwner) {
            // An offer was taken (Subscribe, the offers list or a coupon): the selected plan is priced with it
            // (none takes its price back), then on to payment with it.
            busyDialog?.dismiss()
            removeChildFragment()
            subscriptionAdapter.updateSelectedPromo(it?.let { offer ->
                OfferPricing.calculatePrice(offer.offerValue, subscriptionAdapter.getSelectedAmount(), mContext, offer.offerType)
            })
            MultiActionLambda(this, 10).invoke()
        }
        loadPlans()
    }

    /** Shows the loader and fetches the plans; statusLiveData or errorLiveData brings the result. */
    fun loadPlans() {
        with(binding) {
            lavSubscriptionPlansLoader.show()
            llSubscriptionCouponLayout.gone()
            llSubscriptionButtonLayout.gone()
            tvSubscriptionCouponCodeError.gone()
        }
        if (NetworkUtils.isNetworkConnected(mContext)) {
            vm.repository.value.fetchSubscriptionList(
                mContext,
                ProfileActionHandler(vm.selectedSubscription, vm, mContext, 3),
                CallbackHandler(vm, 22),
            )
        } else {
            vm.errorLiveData.value.value = getString(R.string.no_internet)
        }
    }

    /** The tapped plan becomes the only selected one and goes to payment. */
    private fun selectPlan(plan: SubscriptionListItem) {
        subscriptionAdapter.getItems().forEach { it.isSelected = it === plan }
        subscriptionAdapter.notifyDataSetChanged()
        MultiActionLambda(this, 10).invoke()
    }

    /** The offers link shows only while the selected plan has global offers. */
    fun updateCouponOffer() {
        if (subscriptionAdapter.getGlobalOffers() != null) binding.tvSubscriptionViewOffers.show()
        else binding.tvSubscriptionViewOffers.gone()
    }

    /** Closes the offers list opened over the plans. */
    fun removeChildFragment() {
        removeFragment(R.id.fcv_subscription_container)
        binding.fcvSubscriptionOffers.gone()
    }

    fun hideOffers() = removeChildFragment()

    /** Leaves the screen from whichever home container holds it. */
    fun closeScreen() {
        if (id == R.id.fcv_home_content_list_container) parentActivity.clearContentListFragment()
        else parentActivity.popFragmentStack(false)
    }

    /** The back icon: an open offers list closes first. */
    fun onBackPressed() {
        if (childFragmentManager.findFragmentById(R.id.fcv_subscription_container) != null) removeChildFragment()
        else closeScreen()
    }

    /** Home was reset: plans that failed to load are fetched again. */
    fun retryIfUpNeeded() {
        if (binding.btnSubscribe.text == getString(R.string.try_again)) resetSubscriptionState(this)
    }

    /** The home content was refreshed after an activity result: the plans are fetched again. */
    fun pendingSubscriptionTrigger() = resetSubscriptionState(this)

    companion object {
        /** "Try again": Subscribe gets its label back and the plans load again. */
        @JvmStatic
        fun resetSubscriptionState(fragment: SubscriptionFragment) {
            fragment.binding.btnSubscribe.text = fragment.getString(R.string.subscribe)
            fragment.loadPlans()
        }
    }
}
