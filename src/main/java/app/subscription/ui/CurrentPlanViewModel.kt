/*
 * Loads the user's current subscription through SubscriptionRepository and hands it to the UI
 * through LiveData. When the device is offline, no request is made and errorLiveData gets a
 * no-internet ErrorBody. On success the plan's states and gateway are copied into the stored
 * logged-in user before planLiveData is set, so preferences are already saved when observers
 * react. supportEvent is a one-shot event that SupportEmailSpan fires when it is tapped.
 */
package app.subscription.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.service.NetworkUtils
import app.callbacks4.SubscriptionRepository
import app.core.Logger2
import app.core.SingleLiveEvent
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.UserSubscriptionInfo
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference

class CurrentPlanViewModel : ViewModel() {

    val planService by lazy { SubscriptionRepository() }
    val planLiveData by lazy { MutableLiveData<SubscriptionItem>() }
    val errorLiveData by lazy { MutableLiveData<ErrorBody?>() }
    val supportEvent by lazy { SingleLiveEvent<String>() }

    fun loadCurrentPlan(mContext: Context) {
        if (NetworkUtils.isNetworkConnected(mContext)) {
            planService.fetchSubscriptionItem(
                mContext,
                onSuccess = { myCurrentPlan ->
                    val currentUser = getLoggedInUserData()
                    if (currentUser != null) {
                        // Only these three plan fields are copied into the user. If no user is
                        // logged in, the save is skipped, but the plan is still published below.
                        currentUser.subscriptionPlanInfo = UserSubscriptionInfo(
                            subscriptionState = myCurrentPlan.subscriptionState,
                            userState = myCurrentPlan.userState,
                            gateway = myCurrentPlan.paymentGateway
                        )
                        saveDataToPreference(currentUser)
                        Logger2.log("USER CURRENT INFO ${currentUser}", "SUBSCRIPTION")
                    }

                    planLiveData.value = myCurrentPlan
                },
                onError = {
                    errorLiveData.value = it
                }
            )
        } else {
            errorLiveData.value = ErrorBody(errorMessage = mContext.getString(R.string.label_error_no_internet))
        }
    }

}
