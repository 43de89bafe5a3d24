/*
 * Handles home-state callbacks by kind. Kind 0 fills the premium-loss header from a win-back push,
 * choosing text for canceled or expired states and hiding the header otherwise. Kinds 1 and 2
 * dismiss the busy dialog and show the text as a toast or a message. Any other kind shows the busy
 * dialog and fetches audio for a clicked child through the shows view model, whose LiveData
 * carries the result or error.
 */
package app.homeui

import android.widget.Toast
import app.api.service.NetworkUtils
import app.callbacks.SwitchLambda
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.R
import app.core.TimeUtils
import app.core.UserState
import app.core.gone
import app.core.setOnClickAction
import app.core.visible
import com.network.eight.model.ChildClickedModel
import com.network.eight.model.PremiumUserPush
import com.network.eight.model.getLoggedInActualUserStateEnum

class HomeStateLambda(
  private val fragment: ShowsFragment,
  private val kind: Int
) : Function1<Any?, Unit> {

  override fun invoke(value: Any?): Unit {
    when (kind) {
      0 -> {
        val it: PremiumUserPush? = value as PremiumUserPush?
        Logger2.log(message = "WIN BACK DATA RECEIVED in SHOWS ", tag = "WIN_BACK")
        if (it != null) {
          with(fragment.getBinding().includedHeader) {
            // States the mapper cannot resolve yield null and hide the header in the else branch
            // below.
            val userState = getLoggedInActualUserStateEnum(it.actualState)
            if (userState != null) {
              // Header content depends on the user's subscription state
              when (userState) {
                // Canceled states show the first name, the expiry date and a renew label.
                UserState.TRIAL_CANCELED, UserState.SUBSCRIPTION_CANCELED -> {
                  secondaryText.text = fragment.mContext.getString(
                    R.string.take_back_all_your_music_n_shows_n_all_benefits,
                    EncryptedPrefs.getLoggedInUserFirstName(),
                  )
                  // expiryTime is scaled by 1000 as a Long before formatting, so e.g.
                  // 1,700,000,000 becomes 1,700,000,000,000 without Int overflow.
                  primaryText.text = fragment.mContext.getString(
                    R.string.plus_benefits_expire_on_date,
                    TimeUtils.formatDate(it.expiryTime * 1000L),
                  )
                  btPremiumLossItem.text = fragment.mContext.getString(R.string.renew)
                  root.visible()
                }

                // Expired states show no date and use a reactivate label.
                UserState.TRIAL_EXPIRED, UserState.SUBSCRIPTION_EXPIRED, UserState.REFERRAL_EXPIRED -> {
                  secondaryText.text = fragment.mContext.getString(
                    R.string.take_back_all_your_music_n_shows,
                    EncryptedPrefs.getLoggedInUserFirstName(),
                  )
                  primaryText.text = fragment.mContext.getString(R.string.keep_ad_free_music_n_shows)
                  btPremiumLossItem.text = fragment.mContext.getString(R.string.reactivate)
                  root.visible()
                }

                else -> {
                  root.gone()
                }
              }

              // The click action is bound whenever the state resolves, including states whose
              // header stays hidden.
              btPremiumLossItem.setOnClickAction { SwitchLambda(fragment, 25)() }
            } else {
              root.gone()
            }
          }
        } else {
          fragment.getBinding().includedHeader.root.gone()
        }
      }
      1 -> {
        val it: String = value as String
        fragment.dismissBusyDialog()
        Logger2.showToast(Toast.LENGTH_SHORT, it, fragment.mContext)
      }
      2 -> {
        val it: String = value as String
        fragment.dismissBusyDialog()
        Logger2.showMessage(fragment.mContext, it)
      }
      else -> {
        val it: ChildClickedModel = value as ChildClickedModel
        fragment.showBusyDialog()
        fragment.showsVm.run {
          val context = fragment.mContext
          // When offline, no fetch is made and the no-internet text goes to mToastMessage instead.
          if (NetworkUtils.isNetworkConnected(context)) {
            // On success childClicked gets a copy of the clicked model with childData filled; on
            // failure the error message goes to mToastMessage.
            albumRepo.fetchAudioData(
              context = context,
              id = it.childId,
              type = it.parentType,
              resultHandler = { audio -> childClicked.setValue(it.copy(childData = audio)) },
              errorHandler = { error -> mToastMessage.setValue(error.errorMessage) },
            )
          } else {
            mToastMessage.setValue(context.getString(R.string.error_no_internet_connection))
          }
        }
      }
    }
  }
}
