/*
 * Shows the referral wallet screen: the user's referral code with share and copy actions,
 * cash-point balances, reward rules loaded from the rewards service, and a fixed FAQ accordion.
 * onAttach stores the context, the HomeActivity and the ReferralViewModel that onViewCreated
 * relies on. onViewCreated sets up adapters, starts the rewards request, registers click handlers
 * and LiveData observers, then fills the code and balance views from stored values. The request's
 * Disposable is kept in a field so onDestroyView can cancel it.
 */
package app.referral

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.AccordionAdapter
import app.adapters2.ReferralBenefitsAdapter
import api.ApiProvider
import app.api.service.NetworkUtils
import app.callbacks.DispatchLambda2
import app.callbacks.MultiActionLambda
import app.callbacks.SwitchLambda
import app.callbacks4.ApiErrorHandler
import app.callbacks4.ConsumerAdapter
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseCallback
import app.core.disable
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.LoadingStateBinding
import app.databinding.WalletScreenBinding
import app.handler.MultiActionCallback
import login2.ActionRunner
import app.launch.viewModel
import app.rewards.MultiCaseLambda
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.actions.ActionHandler
import com.network.eight.R
import com.network.eight.model.AccordionItem
import com.network.eight.model.getCashEarned
import com.network.eight.model.getLoggedInUserReferralCode
import com.network.eight.model.getRewardsPoints
import com.network.eight.ui.home.HomeActivity
import referral.ReferralErrorCallback
import referral.ReferralSuccessCallback
import referral.ReferralViewModel
import comments.DispatchLambda

class ReferralDetailFragment: Fragment() {

	lateinit var copyWhatsappLayoutBinding : LoadingStateBinding
	lateinit var referralVm: ReferralViewModel

	lateinit var mContext: Context

	lateinit var referralPointsInfoAdapter: ReferralBenefitsAdapter

	lateinit var parentActivity: HomeActivity

	private var referralPointsDisposable: Disposable? = null

	/**
	 * The binding is inflated once, on first access, and then reused, so onCreateView returns the
	 * same root every time it is called on this instance.
	 */
	val binding: WalletScreenBinding by lazy {
		WalletScreenBinding.inflate(layoutInflater)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		mContext = context
		// The host must be a HomeActivity; attaching to any other activity makes this cast throw.
		parentActivity = context as HomeActivity
		referralVm = viewModel(ReferralViewModel()) as ReferralViewModel
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return binding.root
	}

	override fun onDestroyView() {
		// Disposing here stops a late response from reaching its callbacks after the view is gone.
		// Setting the field to null drops the finished subscription.
		referralPointsDisposable?.dispose()
		referralPointsDisposable = null
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		// If a code is stored, it is shown at once. Otherwise the content is hidden behind a
		// progress bar while the view model generates a code.
		fun setReferralCode() {
			with(copyWhatsappLayoutBinding) {
				getLoggedInUserReferralCode()?.let { referralCode ->
					contentGroup.show()
					detailText.text = referralCode
				} ?: run {
					progressBar.show()
					contentGroup.gone()
					referralVm.generateReferralCode(mContext)
				}
			}
		}

		fun setExpenseLayout() {
			getRewardsPoints()?.let { rewardsPoint ->
				val points = rewardsPoint.toInt()
				binding.expenseLayout.setAmount(points.toFloat())
				when {
					// Withdrawal is enabled only from 500 points: 499 leaves the button disabled
					// and 500 enables it. With no stored points, the button is disabled and the
					// amount shows 0.
					points >= 500 -> binding.btReferralDetailWithdrawCash.isEnabled = true
					else -> binding.btReferralDetailWithdrawCash.disable()
				}
			} ?:run {
				binding.btReferralDetailWithdrawCash.disable()
				binding.expenseLayout.setAmount(0f)
			}
		}

		fun setIncomeLayout() {
			// A missing cash-earned value is shown as 0 rather than leaving the layout unset.
			getCashEarned()?.let { earned ->
				binding.incomeLayout.setAmount(earned.toFloat())
			} ?: run {
				binding.incomeLayout.setAmount(0f)
			}
		}

		// This must be assigned before setReferralCode runs, because that function reads this
		// lateinit property.
		copyWhatsappLayoutBinding = binding.layoutReferralDetailShareLayout
		referralPointsInfoAdapter =  ReferralBenefitsAdapter(mContext)

		with (binding.cardList) {
			setHasFixedSize(false)
			layoutManager = LinearLayoutManager(mContext)
			adapter = referralPointsInfoAdapter
		}

		// When offline, no request is made and the error text is put into rewardsErrorLiveData.
		// Because LiveData keeps its latest value, the observer added further down still receives
		// it.
		if(NetworkUtils.isNetworkConnected(mContext)) {
			with(referralVm) {
				// Load the referral points info and hand the result to the view model callbacks
				val onSuccess = ReferralSuccessCallback(this, 0)
				val onError = ReferralErrorCallback(this, 0)
				// The work runs on the IO scheduler and the result arrives on the main thread, so
				// the callbacks can update views. Success and error each pass through wrapper
				// consumers before reaching the view model's callbacks.
				referralPointsDisposable = ApiProvider.rewardsService().getReferralPointsInfo("NORMAL")
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
						ForwardingConsumer(22, ResponseCallback(5, onSuccess)),
						ConsumerAdapter(ApiErrorHandler(onError, mContext, 6), 25)
					)
			}
		} else {
			referralVm.rewardsErrorLiveData.value = mContext.getString(R.string.network_error_text)
		}

		// The progress bar is shown in both the online and the offline branch.
		binding.pbRewardsInfoProgress.show()

		with(binding.transactionList) {
			setHasFixedSize(false)
			layoutManager = LinearLayoutManager(mContext)
			// The FAQ entries are fixed text built here, not fetched.
			val list = arrayListOf(AccordionItem(
					"What is the ACME Refer & Earn?",
					"With the ACME Refer & Earn Program we want to empower our users to be our brand custodians - in return for a month of FREE subscription. Further, after your first successful referral you will be able to earn cash points on every referral - Upto 20000. Your friend too will get discounts on the first month of purchase"),
				AccordionItem(
					"How much can I earn ?",
					"You can accumulate up to 20000 cash points and transfer it directly to your bank account the moment you earn 500 cash points. 1 Cash point = 1 Rupees"),
				AccordionItem(
					"I have questions or issues with this program ?",
					"You can contact us at ask@acme.example")
			)
			adapter = AccordionAdapter(list)
		}

		with(binding) {
			ibReferralDetailBackIcon.setOnClickAction(SwitchLambda(this@ReferralDetailFragment, 4)::invoke)
			btReferralDetailMyReferrals.setOnClickAction(DispatchLambda2(6, this@ReferralDetailFragment, this)::invoke)
			btReferralDetailWithdrawCash.setOnClickAction { parentActivity.showFragment(UpiDetailsFragment(), false) }
			with(copyWhatsappLayoutBinding) {
				messageText.setOnClickAction(ActionHandler(2, this@ReferralDetailFragment, this)::invoke)
				closeButton.setOnClickAction(ActionRunner(2, this@ReferralDetailFragment, this)::invoke)
				retryButton.setOnClickAction(MultiActionLambda(this@ReferralDetailFragment, 6)::invoke)
			}
		}

		// The observers are tied to viewLifecycleOwner, so they stop with the view. A recreated
		// view registers fresh ones instead of stacking duplicates.
		with(referralVm) {
			referralCodeLiveData.observe(viewLifecycleOwner, MultiActionCallback(this@ReferralDetailFragment, 11)::invoke)

			referralErrorLiveData.observe(viewLifecycleOwner, DispatchLambda(this@ReferralDetailFragment, 9)::invoke)

			rewardsListLiveData.observe(viewLifecycleOwner, MultiCaseLambda(1, this@ReferralDetailFragment, this)::invoke)

			rewardsErrorLiveData.observe(viewLifecycleOwner, RewardsErrorObserver)
		}

		with(binding) {
			// These fill the views from stored values and run only after the observers above are
			// registered.
			setReferralCode()
			setExpenseLayout()
			setIncomeLayout()
			// The note text is a spannable that the view model builds from two resource ids.
			emptyText.text =
				ReferralViewModel.buildReferralSpannable(mContext, R.dimen.referral_program_note_1, R.dimen.referral_program_note_2)
		}
	}
}
