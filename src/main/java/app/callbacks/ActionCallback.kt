/*
 * Bundles a kind code, a receiver and a payload into one no-argument function, so a single class
 * can act as the handler for several unrelated screens. invoke tests kind against each handled
 * value in turn and casts receiver and payload to the types that branch needs. The actions it runs
 * are the report sheet, a share banner prepared in the background, subscription management, the
 * subscribe and try-again buttons, and showing a text. The promo branch reads the coupon and the
 * selected plan, shows a shared busy dialog, and sends a verification request on the io scheduler.
 * Its result comes back on the main thread to callbacks built around the view model. Every branch
 * returns Unit except kind 8, which returns a message string.
 */
package app.callbacks

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.adapters2.CarouselPagerAdapter
import app.adapters2.SubscriptionListAdapter
import app.api.service.RetrofitProvider
import app.api.service.NetworkUtils
import app.api.service.SubscriptionService
import app.callbacks4.CallbackForwarder
import app.callbacks4.ErrorHandler3
import app.callbacks4.ItemsOrErrorCallback
import app.core.FragmentUtils
import app.core.getTrimmedText
import app.core.gone
import app.core.show
import app.databinding.FragmentSubscriptionBinding
import app.databinding.PagerScreenBinding
import app.dialogs.BusyDialog
import app.dialogs.ReportOptionsSheet
import app.handler.MultiActionCallback
import app.profile.ProfileFragment
import app.profile.ReportReasonHandler
import app.share.ui.ShareTemplateFragment
import app.share.ui.ShareTemplateItemFragment
import app.share.ui.prepareBanner
import payment.ManageSubscriptionFragment
import payment.MySubscriptionFragment
import payment.SubscriptionFragment
import app.subscription.ui.SubscriptionViewModel2
import com.network.eight.R
import com.network.eight.model.OfferDetails
import com.network.eight.model.PromoCodeVerifyRequestData
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.SubscriptionListItem
import com.network.eight.ui.home.HomeActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One of several UI actions, picked by [kind] and run on [receiver] with [payload].
 */
public class ActionCallback(
  public val kind: Int,
  public val receiver: Any?,
  public val payload: Any?,
) : Function0<Any?> {
  /**
   * Dispatches on kind: 0, 2 and 4 to 8 each expect fixed receiver and payload types, and a wrong type
   * throws ClassCastException. The other cases are kept, uncompiled, in ActionCallback.lib.kt.
   */
  public override operator fun invoke(): Any? {
    // Kind 2 closes the popup first and then opens the report options sheet on the profile
    // fragment's child fragment manager under the tag reportDialog.
    if (kind == 2) {
      (receiver as PopupWindow).dismiss()
      val profileFragment: ProfileFragment = payload as ProfileFragment
      ReportOptionsSheet(ReportReasonHandler(profileFragment, 1)).show(profileFragment.childFragmentManager, "reportDialog")
      return Unit
    }
    if (kind == 4) {
      val shareTemplateFragment: ShareTemplateFragment = receiver as ShareTemplateFragment
      val adapter: CarouselPagerAdapter = shareTemplateFragment.templatesAdapter
      val currentItem: Int = (payload as PagerScreenBinding).pager.getCurrentItem()
      // The pager index is only used when the adapter has already created a fragment at that
      // position. For example, with 3 created fragments and the pager on item 3, itemFragment is
      // null and no banner work starts.
      val itemFragment: ShareTemplateItemFragment? = if (currentItem < adapter.createdFragments.value.size) {
        adapter.createdFragments.value.get(currentItem) as ShareTemplateItemFragment?
      } else {
        null
      }
      if (itemFragment != null) {
        // The banner is prepared on the IO dispatcher inside the fragment's lifecycleScope, so the
        // work is cancelled when that lifecycle is destroyed.
        shareTemplateFragment.lifecycleScope.launch(Dispatchers.IO) {
          shareTemplateFragment.lifecycleScope.prepareBanner(itemFragment, shareTemplateFragment)
        }
      }
      return Unit
    }
    // Kind 5 opens the management screen with the current plan stored as a Parcelable under the
    // key data, and adds it under a fixed tag.
    if (kind == 5) {
      val parentActivity: HomeActivity = (receiver as MySubscriptionFragment).parentActivity
      val currentSubscriptionPlan: SubscriptionItem = payload as SubscriptionItem
      val fragment: Fragment = ManageSubscriptionFragment()
      val arguments: Bundle = Bundle()
      arguments.putParcelable("data", currentSubscriptionPlan)
      fragment.setArguments(arguments)
      parentActivity.addFragmentWithTag(fragment, "subscriptionManagementFragmentTag")
      return Unit
    }
    if (kind == 6) {
      val subscriptionFragment: SubscriptionFragment = receiver as SubscriptionFragment
      val parentActivity: HomeActivity = subscriptionFragment.parentActivity
      with(FragmentUtils) { parentActivity.hideKeyboard() }
      val actionView: TextView = payload as TextView
      // Only the subscribe and try-again labels lead to any action; with any other label the
      // keyboard is hidden and nothing else happens.
      if (actionView.getText() == subscriptionFragment.getString(R.string.subscribe)) {
        val viewModel: SubscriptionViewModel2 = subscriptionFragment.vm
        val adapter: SubscriptionListAdapter = subscriptionFragment.subscriptionAdapter
        // Takes the first global offer, or null when the adapter returns no list, and stores it on
        // the view model before posting it to messageLiveData.
        val offerDetails: OfferDetails? = adapter.getGlobalOffers()?.get(0)
        viewModel.offerDetails = offerDetails
        viewModel.messageLiveData.value.setValue(offerDetails)
      } else {
        if (actionView.getText() == subscriptionFragment.getString(R.string.try_again)) {
          SubscriptionFragment.resetSubscriptionState(subscriptionFragment)
        }
      }
      return Unit
    }
    // Kind 7 drives the same button as kind 6, but it reads the coupon field from the binding and
    // verifies the promo code before subscribing.
    if (kind == 7) {
      val subscriptionFragment: SubscriptionFragment = receiver as SubscriptionFragment
      val parentActivity: HomeActivity = subscriptionFragment.parentActivity
      with(FragmentUtils) { parentActivity.hideKeyboard() }
      val binding: FragmentSubscriptionBinding = payload as FragmentSubscriptionBinding
      if (binding.btnSubscribe.getText() == subscriptionFragment.getString(R.string.subscribe)) {
        val couponInput: AppCompatEditText = binding.etSubscriptionCoupon
        val couponError: TextView = binding.tvSubscriptionCouponCodeError
        // The coupon counts as empty after trimming, so a value of only spaces has length 0 and
        // shows the error field instead of sending a request.
        if (couponInput.getTrimmedText().length > 0) {
          couponError.gone()
          subscriptionFragment.binding.lavSubscriptionPlansLoader.gone()
          // The busy dialog is created on first use and kept on the fragment, so later attempts
          // reuse the same instance.
          if (subscriptionFragment.busyDialog == null) {
            subscriptionFragment.busyDialog = BusyDialog(subscriptionFragment.requireActivity(), null)
          }
          val busyDialog: Dialog? = subscriptionFragment.busyDialog
          busyDialog?.show()
          val viewModel: SubscriptionViewModel2 = subscriptionFragment.vm
          val context: Context = subscriptionFragment.mContext
          val promoCode: String = couponInput.getText().toString()
          val adapter: SubscriptionListAdapter = subscriptionFragment.subscriptionAdapter
          val item: SubscriptionListItem? = adapter.getSelectedItem()
          // When no plan is selected, or the selected plan has a null id, the request is built
          // with an empty id.
          var id: String = ""
          if (item != null) {
            val itemId: String? = item.id
            if (itemId != null) {
              id = itemId
            }
          }
          val data: PromoCodeVerifyRequestData = PromoCodeVerifyRequestData(promoCode, id)
          // When offline, no request is made and the localized no-internet text is posted to
          // successLiveData instead.
          if (NetworkUtils.isNetworkConnected(context)) {
            val onSuccess = ResultCallback(15, data, viewModel)
            val onError = MultiActionCallback(viewModel, 23)
            // Verify the promo code for the selected plan; results go to the view model callbacks
            val service: SubscriptionService = RetrofitProvider().createRetrofit("https://promo-api.example/prod/")
              .create(SubscriptionService::class.java)
            // The request runs on the io scheduler and is observed on the Android main thread, so
            // the callbacks that update the view model run on the main thread.
            val request = service.verifyPromoCode(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            val successConsumer = CallbackForwarder(ItemsOrErrorCallback(onSuccess, { onError(it) }, context, 3), 11)
            val errorConsumer = CallbackForwarder(ErrorHandler3({ onError(it) }, context, 15), 5)
            // ConsumerSingleObserver passes a successful result to the first consumer and an error
            // to the second, so the two forwarders each handle one outcome.
            request.subscribe(ConsumerSingleObserver(successConsumer, errorConsumer))
          } else {
            viewModel.successLiveData.value.setValue(context.getString(R.string.internet_not_available))
          }
        } else {
          subscriptionFragment.getString(R.string.error_promo_code_empty)
          couponError.show()
        }
      } else {
        if (binding.btnSubscribe.getText() == subscriptionFragment.getString(R.string.try_again)) {
          SubscriptionFragment.resetSubscriptionState(subscriptionFragment)
        }
      }
      return Unit
    }
    // Kind 0 reads the ref's element when invoke runs, so it shows whatever string was last stored
    // there rather than the value at construction.
    if (kind == 0) {
      val text: String = (payload as Ref.ObjectRef<*>).element as String
      (receiver as ContentInfoFragment).showTextInfo(text)
      return Unit
    }
    // Kind 8 builds a message instead of acting. For example, receiver eu and message timeout give
    // "unable to load region from eu: timeout".
    if (kind == 8) {
      val exception: Exception = payload as Exception
      return "unable to load region from " + receiver + ": " + exception.message
    }
    // Kinds not matched above, including 1 and 3, do nothing and return Unit.
    return Unit
  }
}
