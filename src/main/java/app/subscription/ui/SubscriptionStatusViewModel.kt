/*
 * Holds the user's current subscription and turns it into UI state. It gives the gateway-specific
 * subscription id, builds a status sentence for active or cancelled plans, and runs cancellation.
 * myCurrentSubscriptionData is lateinit and must be assigned before any of these methods is
 * called. Cancellation goes through SubscriptionRepository, then re-reads the plan, so the next
 * status text reflects the new state. Results reach the UI through liveState (a busy flag),
 * fragmentEvent and errorEvent.
 */
package app.subscription.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks4.SubscriptionRepository
import app.core.PaymentGateway
import app.core.SingleLiveEvent
import app.core.TimeUtils
import app.core.getTypeface
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.SubscriptionIdRequestModel
import com.network.eight.model.SubscriptionItem

class SubscriptionStatusViewModel : ViewModel() {

    val service by lazy { SubscriptionRepository() }
    val errorEvent by lazy { SingleLiveEvent<ErrorBody>() }
    val fragmentEvent by lazy { SingleLiveEvent<Fragment?>() }
    val liveState by lazy { MutableLiveData<Any>() }

    var pendingSubscriptionId: String? = null
    var pendingPlanId: String? = null
    lateinit var myCurrentSubscriptionData: SubscriptionItem

    fun getSubscriptionId(): String? {
        // The gateway string picks the id field. "RAZORPAY" uses the Razorpay id and "GOOGLE_PLAY"
        // the purchase token. Every other value, including unknown ones, falls back to the PhonePe
        // id.
        return when (myCurrentSubscriptionData.paymentGateway) {
            "RAZORPAY" -> myCurrentSubscriptionData.razorpaySubscriptionId
            "GOOGLE_PLAY" -> myCurrentSubscriptionData.purchaseToken
            else -> myCurrentSubscriptionData.phonepeSubscriptionId
        }
    }

    fun getFormattedExpiryDate(): String? = TimeUtils.formatUtcDate(myCurrentSubscriptionData.expiryTime)

    /**
     * Cancels the current plan with its gateway. liveState is true while this runs; afterwards the
     * plan is read again so the status text shows the cancellation, and fragmentEvent fires. A
     * failure goes to errorEvent.
     */
    fun cancelSubscription(mContext: Context) {
        liveState.value = true
        val onError: (Any?) -> Unit = {
            liveState.value = false
            errorEvent.setValue(it as ErrorBody)
        }
        // PaymentGateway.valueOf throws IllegalArgumentException unless the stored gateway string
        // equals an enum constant name exactly. A missing id is sent as an empty string.
        service.cancelSubscription(
            mContext,
            PaymentGateway.valueOf(myCurrentSubscriptionData.paymentGateway),
            SubscriptionIdRequestModel(getSubscriptionId().orEmpty()),
            onSuccess = {
                service.fetchSubscriptionItem(mContext, { plan ->
                    myCurrentSubscriptionData = plan
                    liveState.value = false
                    // Posting null signals completion without giving a fragment to show.
                    fragmentEvent.postValue(null)
                }, onError)
            },
            onError = onError
        )
    }

    fun buildSubscriptionStatusText(mContext: Context): SpannableString {
        return when (myCurrentSubscriptionData.subscriptionState) {
            "SUBSCRIPTION_STATE_ACTIVE" -> {
                val message = mContext.getString(R.string.message_your_plan_is_active, getFormattedExpiryDate())
                SpannableString(message).apply {
                    // Only the text after the first period is coloured. If the message has no
                    // period, indexOfFirst returns -1, so the span starts at 0 and covers the
                    // whole message.
                    val sentenceEndIndex = message.indexOfFirst { it == '.' }
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.functional_sucess)),
                        sentenceEndIndex + 1, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val robotoTypeface = getTypeface(R.font.roboto_regular, mContext)
                    if (robotoTypeface != null) {
                        // StyleSpan takes only the typeface's style flags (bold or italic), not
                        // the Roboto font family itself.
                        setSpan(
                            StyleSpan(robotoTypeface.style),
                            sentenceEndIndex + 1, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            "SUBSCRIPTION_STATE_CANCELED" -> {
                val message = mContext.getString(R.string.message_your_plan_cancelled, getFormattedExpiryDate())
                SpannableString(message).apply {
                    // Here the span covers the text before the first period. The message must
                    // contain a period, because an end index of -1 is rejected by setSpan.
                    val sentenceEndIndex = message.indexOfFirst { it == '.' }
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.functional_sucess)),
                        0, sentenceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val robotoTypeface = getTypeface(R.font.roboto_regular, mContext)
                    if (robotoTypeface != null) {
                        setSpan(
                            StyleSpan(robotoTypeface.style),
                            0, sentenceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            else -> {
                // Any other state, such as a paused or expired plan, produces empty text.
                SpannableString("")
            }
        }
    }

}
