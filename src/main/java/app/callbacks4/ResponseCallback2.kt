/*
 * Routes one response to onSuccess or onError according to caseIndex. Comment lists and offer
 * lists must be non-empty, the PhonePe and premium-push results must be non-null, and case 1 sorts
 * an HTTP status code. Errors go out as ErrorBody values built from string resources, and nothing
 * is kept between calls.
 */
package app.callbacks4

import android.content.Context
import app.core.createRandomPattern
import retrofit2.Response
import app.core.Logger
import app.sharing.ResultCallback
import com.network.eight.R
import com.network.eight.model.CommentData
import com.network.eight.model.CommentsResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.PhonePeCreateSubscriptionResponse
import com.network.eight.model.PremiumUserPush

/**
 * Checks the response chosen by caseIndex and routes it to onSuccess or onError. The else kind (a
 * VPA check nothing in this version makes) is in ResponseCallback2.lib.kt.
 */
class ResponseCallback2(val onSuccess: (Any?) -> Unit, val onError: (Any?) -> Unit, val context: Context, val caseIndex: Int) : (Any?) -> Unit {

    /**
     * Fixes caseIndex to 1, so the ResponseDispatcher receives the ErrorBody for 4xx and 5xx codes
     * and the ResultCallback receives the GeneralResponse for every other code.
     */
    constructor(onSuccess: ResponseDispatcher, context: Context, onError: ResultCallback) : this(onSuccess, onError, context, 1)

    override fun invoke(response: Any?) {
        // An index outside 0 to 4 falls through to the else branch and calls neither callback.
        when (caseIndex) {
            0 -> {
                // Audio comments get a generated waveForm in place before the same response goes
                // to onSuccess; an empty list uses a different message from the one in
                // ItemsOrErrorCallback.
                val commentsResponse: CommentsResponse = response as CommentsResponse
                if (!commentsResponse.items.isEmpty()) {
                    commentsResponse.items.forEachIndexed { index, item ->
                        if ((item as CommentData).type == "AUDIO") {
                            (commentsResponse.items[index] as CommentData).waveForm = createRandomPattern()
                        }
                    }
                    onSuccess.invoke(commentsResponse)
                } else {
                    onError.invoke(ErrorBody(null, context.getString(R.string.NoCommentsFound)))
                }
            }
            1 -> {
                // This case needs a Retrofit Response; the raw status code is logged and then read
                // again for the checks.
                val apiResponse = response as Response<*>
                Logger.log("response received " + apiResponse.raw().code)
                val code = apiResponse.raw().code
                // Here error codes travel through onSuccess. For example, 404 gives ErrorBody(404,
                // try-again message) and 503 gives ErrorBody(503, network message). Every other
                // code, such as 200, reaches onError as GeneralResponse(null, true).
                if (code in 400 until 500) {
                    onSuccess.invoke(ErrorBody(code, context.getString(R.string.errorMsgPleaseTryAgainSoon)))
                } else if (code in 500 until 600) {
                    onSuccess.invoke(ErrorBody(code, context.getString(R.string.errorMsgAPINetwork)))
                } else {
                    onError.invoke(GeneralResponse(null, true))
                }
            }
            2 -> {
                // Only emptiness is checked, not the element type, since the cast is to
                // ArrayList<*>.
                val list: ArrayList<*> = response as ArrayList<*>
                if (!list.isEmpty()) {
                    onSuccess.invoke(list)
                } else {
                    onError.invoke(ErrorBody(null, context.getString(R.string.offerListIsEmpty)))
                }
            }
            3 -> {
                val phonePeResponse: PhonePeCreateSubscriptionResponse? = response as PhonePeCreateSubscriptionResponse?
                if (phonePeResponse != null) {
                    onSuccess.invoke(phonePeResponse)
                } else {
                    onError.invoke(ErrorBody(404, context.getString(R.string.phonepe_subscription_failed)))
                }
            }
            4 -> {
                // A null premium push reuses the empty-offer-list message, with a null code.
                val premiumUserPush: PremiumUserPush? = response as PremiumUserPush?
                if (premiumUserPush != null) {
                    onSuccess.invoke(premiumUserPush)
                } else {
                    onError.invoke(ErrorBody(null, context.getString(R.string.offerListIsEmpty)))
                }
            }
            else -> Unit
        }
    }
}
