@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines.main

// R8 merged these library internals and unreached cases into MultiActionLambda; only action 2
// (ProfileViewModel's unfollow result) is created by the app, and it stands in MultiActionLambda.kt.
// Not compiled (README).

import kotlinx.coroutines.InternalCoroutinesApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.EventTracker
import app.analytics.FirebaseEventLogger
import app.analytics.sendKinesisEvent
import app.api.service.NetworkUtils
import app.callbacks4.ApiErrorHandler
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseCallback
import app.core.EncryptedPrefs
import app.core.Logger2 as ToastUtils
import app.databinding.EditFormBinding
import api.ApiProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.referral.UpiDetailsFragment
import app.midenex.PublishedContentUtils
import app.analytics.MixpanelTracker
import com.network.eight.model.ExtendedContentListItem
import com.network.eight.model.ReferralWithdrawalRequest
import com.network.eight.model.VerifyVpaResponse
import com.network.eight.model.isUserRegistered
import org.json.JSONObject
import referral.ReferralErrorCallback
import referral.ReferralSuccessCallback
import referral.ReferralViewModel
import kotlinx.coroutines.handleCoroutineException
import kotlin.jvm.internal.Lambda
import kotlin.coroutines.CoroutineContext

class MultiActionLambda : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField
    val action: Int
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val first: Any?

    /**
     * Field roles depend on action, and each branch casts them. A wrong action and argument
     * pairing fails with ClassCastException only when invoke runs.
     */
    constructor(first: Any?, second: Any?, third: Any?, action: Int) : super(1) {
        this.action = action
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        // Any action other than 0, 1 or 2 takes the subscription branch.
        when (action) {
            0 -> {
                // A non-null result is treated as an exception and reported with the coroutine
                // context held in third.
                val exception = runCatching { (first as Function1<Any?, Unit>)(second) }.exceptionOrNull()
                if (exception != null) {
                    handleCoroutineException(third as CoroutineContext, exception)
                }
            }
            1 -> {
                val response = param as VerifyVpaResponse
                val success = response.success
                val fragment = second as UpiDetailsFragment
                // A withdrawal is requested only when the success flag, code "SUCCESS" and
                // data.exists all hold. Anything else marks verification failed and shows a toast.
                if (success && response.code == "SUCCESS" && response.data.exists) {
                    val context = fragment.mContext
                    val form = third as EditFormBinding
                    val request = ReferralWithdrawalRequest(
                        form.nameInput.getInput(),
                        form.phoneInput.getInput(),
                        fragment.selectedState,
                        form.emailInput.getInput()
                    )
                    val viewModel = first as ReferralViewModel
                    // When offline, no request is made and an error message is posted to
                    // errorLiveData.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        val onSuccess = ReferralSuccessCallback(viewModel, 1)
                        val onError = ReferralErrorCallback(viewModel, 1)
                        val single = ApiProvider.rewardsService().requestReferralWithdrawal(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        val successCallback = ResponseCallback(6, onSuccess)
                        val successConsumer = ForwardingConsumer(21, successCallback)
                        val errorHandler = ApiErrorHandler(onError, context, 8)
                        val errorConsumer = ForwardingConsumer(24, errorHandler)
                        single.subscribe(successConsumer, errorConsumer)
                    } else {
                        viewModel.errorLiveData.setValue(context.getString(2131952348))
                    }
                } else {
                    UpiDetailsFragment.onVpaVerificationFailed(fragment)
                    val context = fragment.mContext
                    ToastUtils.showToast(0, context.getString(2131952157), context)
                }
            }
            else -> {
                val contentUtils = first as PublishedContentUtils
                // The flag is toggled before logging, so every event records the new state.
                val subscribed = !contentUtils.isSubscribed
                contentUtils.isSubscribed = subscribed
                val context = second as Context
                val item = third as ExtendedContentListItem
                val json = JSONObject()
                json.put("content_title", item.name)
                json.put("content_title_id", item.id)
                json.put("isSubscribed", subscribed)
                val tracker = MixpanelTracker.MixpanelInstanceProvider.getInstance(context)
                if (isUserRegistered()) {
                    // A user id is attached only for registered users.
                    tracker.identify(EncryptedPrefs.getUserId(), true)
                }
                tracker.track("publish_content_subscribe", json)
                sendKinesisEvent(json, "publish_content_subscribe", context)
                val map = HashMap<String, Any>()
                val name = item.name
                // A null name becomes an empty string because the map holds non-null values. The
                // JSON and Bundle receive the raw name.
                map["content_title"] = name ?: ""
                map["content_title_id"] = item.id
                map["isSubscribed"] = subscribed
                EventTracker.trackEventWithMap(context, "publish_content_subscribe", map)
                val bundle = Bundle()
                bundle.putString("content_title", item.name)
                bundle.putString("content_title_id", item.id)
                bundle.putBoolean("isSubscribed", subscribed)
                FirebaseEventLogger.logFirebaseEvent(bundle, "publish_content_subscribe")
                contentUtils.subscriptionLiveData.setValue(null)
                val intent = Intent("libraryUpdated")
                // setPackage limits the broadcast to this app's own package.
                intent.setPackage(context.packageName)
                context.sendBroadcast(intent)
            }
        }
        // Every action returns Unit.
        return Unit
    }
}
