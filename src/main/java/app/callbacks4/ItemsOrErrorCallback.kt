/*
 * Checks a successful response according to caseIndex and forwards it to onSuccess. An empty list
 * or a null result is turned into an ErrorBody for onError instead. Case 0 also fills in waveforms
 * for audio comments before delivery.
 */
package app.callbacks4

import android.content.Context
import app.core.createRandomPattern
import com.network.eight.R
import com.network.eight.model.CommentData
import com.network.eight.model.CommentsResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.OfferDetails
import com.network.eight.model.RazorPayCreateSubscriptionResponse
import com.network.eight.model.SubscriptionIdRequestModel

class ItemsOrErrorCallback(val onSuccess: (Any?) -> Unit, val onError: (Any?) -> Unit, val context: Context, val caseIndex: Int) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        when (caseIndex) {
            0 -> {
                val commentsResponse: CommentsResponse = response as CommentsResponse
                // The comments are changed in place, so onSuccess receives the same
                // CommentsResponse with waveForm set on every item whose type is exactly AUDIO;
                // other items are left untouched.
                if (!commentsResponse.items.isEmpty()) {
                    commentsResponse.items.forEachIndexed { index, item ->
                        if ((item as CommentData).type == "AUDIO") {
                            (commentsResponse.items[index] as CommentData).waveForm = createRandomPattern()
                        }
                    }
                    onSuccess.invoke(commentsResponse)
                } else {
                    // An empty list is reported with a null code rather than 404.
                    onError.invoke(ErrorBody(null, context.getString(R.string.no_comments_yet)))
                }
            }
            1 -> {
                // The nullable cast lets null through to the else branch, but a value of another
                // type still throws ClassCastException.
                val subscriptionIdRequest: SubscriptionIdRequestModel? = response as SubscriptionIdRequestModel?
                if (subscriptionIdRequest != null) {
                    onSuccess.invoke(subscriptionIdRequest)
                } else {
                    onError.invoke(ErrorBody(404, context.getString(R.string.errorMsgAPINetwork)))
                }
            }
            2 -> {
                val razorPayResponse: RazorPayCreateSubscriptionResponse? = response as RazorPayCreateSubscriptionResponse?
                if (razorPayResponse != null) {
                    onSuccess.invoke(razorPayResponse)
                } else {
                    onError.invoke(ErrorBody(404, context.getString(R.string.errorMsgUnableToFetchOffer)))
                }
            }
            else -> {
                // Any caseIndex other than 0, 1 or 2, negative ones included, is treated as offer
                // details; every null case here and above gives code 404 with its own message.
                val offerDetails: OfferDetails? = response as OfferDetails?
                if (offerDetails != null) {
                    onSuccess.invoke(offerDetails)
                } else {
                    onError.invoke(ErrorBody(404, context.getString(R.string.offer_details_not_found)))
                }
            }
        }
    }
}
