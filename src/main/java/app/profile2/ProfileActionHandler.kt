/*
 * Runs one of six callback bodies, chosen by action, so one function object can serve profile
 * reporting, referral UPI updates, subscription cancel and upgrade lists, publisher subscribe
 * results and song sharing. The secondary constructors only reorder their arguments into the
 * primary one. Later, invoke casts receiver, host, extra and the incoming result to the types that
 * branch expects. Results go out to LiveData, analytics calls, saved preferences or a function the
 * caller supplies. invoke never reassigns the four fields.
 */
package app.profile2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.analytics.EventTracker
import app.analytics.FirebaseEventLogger
import app.analytics.sendKinesisEvent
import app.analytics.trackPublishSubscribe
import app.api.service.NetworkUtils
import app.callbacks.DispatchLambda
import app.core.EncryptedPrefs
import app.databinding.EditFormBinding
import app.dialogs.SongOptionsDialog.ShareResultCallback
import app.analytics.MixpanelTracker
import app.launch.PlayerViewModel
import app.launch.SingleDetailViewModel
import app.referral.UpiDetailsFragment
import app.subscription.ui.SubscriptionViewModel2
import com.network.eight.R
import com.network.eight.R.string
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.SubscribeResponse
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.UpiDetails
import com.network.eight.model.UserSubscriptionInfo
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.isUserRegistered
import com.network.eight.model.saveDataToPreference
import org.json.JSONObject
import referral.ReferralViewModel

/**
 * A single callback whose `action` picks the branch in invoke. The receiver, host and extra hold
 * whatever that branch casts them to, and a mismatched type throws ClassCastException.
 */
class ProfileActionHandler private constructor(
    val action: Int,
    val receiver: Any?,
    val host: Any,
    val extra: Any?
) : (Any?) -> Unit {

    /**
     * Builds the share callback: no numbered branch matches action 5, so invoke runs the else
     * branch, which reads the song name from playerViewModel and hands the finished send Intent to
     * result.
     */
    constructor(
        mContext: Context,
        playerViewModel: PlayerViewModel,
        result: (Intent) -> Unit
    ) : this(5, playerViewModel, mContext, result)

    /**
     * The view model becomes receiver, and the caller picks action, which must match the types
     * that branch casts host and extra to.
     */
    constructor(
        viewModel: ViewModel,
        host: Any,
        extra: Any?,
        action: Int
    ) : this(action, viewModel, host, extra)

    /**
     * The context goes into host and extra stays extra, so the argument order differs from the
     * primary constructor.
     */
    constructor(
        receiver: Any?,
        extra: Any?,
        mContext: Context,
        action: Int
    ) : this(action, receiver, mContext, extra)

    /**
     * result is what the caller's async source delivered: a GeneralResponse for 0 and 2, a
     * subscription list for 3, a SubscribeResponse for 4 and a deep link String otherwise; branch
     * 1 ignores it.
     */
    override fun invoke(result: Any?) {
        when (action) {
            0 -> {
                val response = result as GeneralResponse
                val profileViewModel = receiver as ProfileViewModel
                // The response is posted before the success check, so observers see failures too;
                // postValue lets this run off the main thread.
                profileViewModel.reportLiveData.postValue(response)
                if (response.isSuccess) {
                    val context = host as Context
                    val userName = profileViewModel.userData?.getFullName(context)
                    // Analytics go out only when the report succeeded and userData yields a name;
                    // with userData null nothing is tracked.
                    if (userName != null) {
                        val userId = profileViewModel.userId
                        val reason = extra as String

                        // The same four fields go to four sinks, as JSON, a map and a Bundle, so
                        // any new field must be added to each.
                        val json = JSONObject()
                        json.put("user_id", userId)
                        json.put("user_name", userName)
                        json.put("report_reason", reason)
                        json.put("location", "Profile")

                        val tracker = MixpanelTracker.MixpanelInstanceProvider.getInstance(context)
                        // identify runs only for registered users; otherwise track is called
                        // without it.
                        if (isUserRegistered()) {
                            tracker.identify(EncryptedPrefs.getUserId(), true)
                        }
                        tracker.track("user_reported", json)
                        sendKinesisEvent(json, "user_reported", context)

                        val map = HashMap<String, Any>()
                        map["user_id"] = userId
                        map["user_name"] = userName
                        map["report_reason"] = reason
                        map["location"] = "Profile"
                        EventTracker.trackEventWithMap(context, "user_reported", map)

                        val bundle = Bundle()
                        bundle.putString("user_id", userId)
                        bundle.putString("user_name", userName)
                        bundle.putString("report_reason", reason)
                        bundle.putString("location", "Profile")
                        FirebaseEventLogger.logFirebaseEvent(bundle, "user_reported")
                    }
                }
            }

            1 -> {
                val viewModel = receiver as ReferralViewModel

                // host must be the UPI details fragment, and its context serves both the
                // connectivity check and the error string.
                val mContext = (host as UpiDetailsFragment).mContext
                val binding = extra as EditFormBinding
                val requestBody = RegisterRequestBody(
                    upiDetails = UpiDetails(
                        binding.emailInput.getInput(),
                        binding.phoneInput.getInput()
                    )
                )
                // Without a connection no request is made and only the no-internet message is
                // posted.
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    viewModel.referralRepository.updateUser(
                        mContext, requestBody, DispatchLambda(5, viewModel, requestBody)
                    )
                } else {
                    viewModel.errorLiveData.postValue(mContext.getString(R.string.error_no_internet_connection))
                }
            }

            2 -> {
                val response = result as GeneralResponse
                if (response.isSuccess) {
                    // On success the stored user's plan state is set to canceled and saved before
                    // receiver runs; if no user is stored, receiver still runs.
                    val loggedInUserData = getLoggedInUserData()
                    if (loggedInUserData != null) {
                        loggedInUserData.subscriptionPlanInfo = UserSubscriptionInfo(
                            "SUBSCRIPTION_STATE_CANCELED"
                        )
                        saveDataToPreference(loggedInUserData)
                    }

                    (receiver as Function0<*>).invoke()
                } else {
                    // On failure, extra receives code 403 with the pause-error message.
                    val errorBody = ErrorBody(
                        403,
                        (host as Context).getString(string.subscription_pause_error)
                    )
                    (extra as Function1<ErrorBody, *>).invoke(errorBody)
                }
            }

            3 -> {
                val response = result as ArrayList<SubscriptionListItem>
                val viewModel = extra as SubscriptionViewModel2
                // receiver is the current plan or null; with null, or when its basePlanId matches
                // no listed id, set stays false and the first item of the full list is
                // preselected.
                val selectedPlan = receiver as SubscriptionItem?
                var set = false
                if (selectedPlan != null) {
                    val selectedSubscriptionItem = response.find {
                        it.id == selectedPlan.basePlanId
                    }

                    if (selectedSubscriptionItem != null) {
                        set = true
                        // Only plans with a higher displayOrder are offered, kept in response
                        // order: with the current plan at 2 and items at 1, 3 and 4, the list
                        // shows 3 and 4 and selects 3.
                        val subList = response.filter {
                            it.displayOrder > selectedSubscriptionItem.displayOrder
                        }

                        // If no plan ranks higher, only the no-upgrade message is set; set is
                        // already true, so the fallback below does not replace it.
                        if (subList.isNotEmpty()) {
                            val newList = ArrayList<SubscriptionListItem>()
                            newList.addAll(subList)
                            newList[0].isSelected = true
                            viewModel.statusLiveData.value.value = newList
                        } else {
                            viewModel.errorLiveData.value.value =
                                (host as Context).getString(string.no_upgrade_subscription_plan)
                        }
                    }
                }

                if (!set) {
                    response[0].isSelected = true
                    viewModel.statusLiveData.value.value = response
                }
            }

            4 -> {
                val response = result as SubscribeResponse
                val viewModel = receiver as SingleDetailViewModel

                // The flag flips on every call, and trackPublishSubscribe receives its new value.
                viewModel.isDetailLoaded = !viewModel.isDetailLoaded
                val content = (extra as PublishedContentListItem)
                // The content item is updated in place with the server's subscriber count.
                content.subscribers = response.subscribers
                trackPublishSubscribe(host as Context, viewModel.isDetailLoaded, content)

                viewModel.downloadLimitLiveData.value.postValue(null)
            }

            else -> {
                val name = (receiver as PlayerViewModel).songData.name
                val deepLink = result as String

                // The song name and deep link fill song_share_info as its first and second format
                // arguments.
                val arguments = arrayOfNulls<Any>(2)
                arguments[0] = name
                arguments[1] = deepLink

                val sharingText = (host as Context).getString(
                    string.song_share_info, *arguments
                )
                val intent = Intent(Intent.ACTION_SEND)

                intent.putExtra(Intent.EXTRA_TEXT, sharingText)
                intent.type = "text/*"
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                (extra as Function1<Intent, *>).invoke(intent)
            }
        }
    }
}
