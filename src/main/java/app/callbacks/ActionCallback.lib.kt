/*
 * Runs one of three click actions chosen by kind, casting receiver and payload to whatever that
 * kind expects. Kind 1 copies a form's title text to the clipboard from the profile-edit screen.
 * Kind 3 copies the referral link shown on screen and calls trackReferralInitiated. Any other kind
 * starts loading plan information for the hero show on the pager's current page. Every path
 * returns Unit, and a receiver or payload of the wrong type fails at its cast.
 */
package app.callbacks

// R8 merged these kinds into ActionCallback; every other kind stands in ActionCallback.kt. What stays here does not
// compile against this version's classes, so the build leaves it out (README): 1 (CardFormBinding.titleInput has no
// input), 3 (app.databinding.ReferralBinding is not in this build) and the last branch
// (HeroShowFragment.getActivityContext, heroEnabled; HeroShowAdapter is not in this build).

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
import app.adapters.HeroShowAdapter
import app.adapters.ShareTemplateAdapter
import app.adapters2.SubscriptionListAdapter
import app.analytics.trackReferralInitiated
import app.api.service.RetrofitProvider
import app.api.service.NetworkUtils
import app.api.service.SubscriptionService
import app.callbacks4.CallbackForwarder
import app.callbacks4.ErrorHandler3
import app.callbacks4.ItemsOrErrorCallback
import app.callbacks4.MappingAdapter
import app.core.FragmentUtils
import app.core.Logger2
import app.core.copyToClipboard
import app.core.getTrimmedText
import app.core.gone
import app.core.show
import app.databinding.CardFormBinding
import app.databinding.FragmentSubscriptionBinding
import app.databinding.ImagePagerBinding
import app.databinding.PagerScreenBinding
import app.databinding.ReferralBinding
import app.dialogs.BusyDialog
import app.dialogs.ReportOptionsSheet
import app.handler.MultiActionCallback
import app.hero.HeroShowFragment
import app.profile.ProfileFragment
import app.profile.ReportReasonHandler
import app.referral.ReferralFragment
import app.share.ui.ShareTemplateFragment
import app.share.ui.ShareTemplateItemFragment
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
import com.network.eight.ui.profile.EditProfileActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Nothing is checked at construction: kind alone picks the branch, and receiver and payload are
 * only cast inside invoke.
 */
public class ActionCallbackLibraryParts(
  public val kind: Int,
  public val receiver: Any?,
  public val payload: Any?,
) : Function0<Any?> {
  public override operator fun invoke(): Any? {
    if (kind == 1) {
      // The text is read from the binding at click time, so later edits to the title are what gets
      // copied.
      val input: String = (payload as CardFormBinding).titleInput.input
      (receiver as EditProfileActivity).copyToClipboard(input, "Copied")
      return Unit
    }
    if (kind == 3) {
      val referralFragment: ReferralFragment = receiver as ReferralFragment
      val context: Context = referralFragment.mContext
      // The link is taken from the text detailText currently displays, not from a stored value, so
      // it copies exactly what the user sees.
      val link: String = (payload as ReferralBinding).detailText.getText().toString()
      val label: String = referralFragment.getString(R.string.referral_link_copied)
      context.copyToClipboard(link, label)
      trackReferralInitiated(referralFragment.mContext, false)
      return Unit
    }
    // Every kind except 1 and 3 lands here, including 0 and 2.
    val heroShowFragment: HeroShowFragment = receiver as HeroShowFragment
    if (NetworkUtils.isNetworkConnected(heroShowFragment.getActivityContext())) {
      val adapter: HeroShowAdapter? = heroShowFragment.heroAdapter
      if (adapter != null) {
        // The id is looked up for the page the pager shows now; a null adapter or a null id ends
        // the call with no dialog and no toast.
        val idAt: String? = adapter.getIdAt((payload as ImagePagerBinding).pager.getCurrentItem())
        if (idAt != null) {
          heroShowFragment.dismissDialog()
          // A busy dialog is created only when the field holds none, so an existing instance is
          // shown again rather than replaced.
          if (heroShowFragment.dialog == null) {
            heroShowFragment.dialog = BusyDialog(heroShowFragment.requireActivity(), null)
          }
          val busyDialog: Dialog? = heroShowFragment.dialog
          busyDialog?.show()
          // heroEnabled is already true by the time loadPlanInfo starts.
          heroShowFragment.heroEnabled = true
          heroShowFragment.getSubscriptionVm().loadPlanInfo(heroShowFragment.getActivityContext(), idAt)
        }
      }
    } else {
      // Offline, only a no-connection toast appears and no dialog or load is started.
      val context: Context = heroShowFragment.getActivityContext()
      Logger2.showToast(0, heroShowFragment.getString(R.string.no_internet_connection), context)
    }
    return Unit
  }
}
