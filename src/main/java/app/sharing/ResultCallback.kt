/*
 * Narrows untyped results to their response models by kind and hands them to one callback. Kind 0
 * maps Firestore plan documents to PaymentOptionsFirebase objects. Kinds 1 to 8 pass the cast
 * value unchanged, and any other kind replaces the result with a fresh success GeneralResponse.
 */
package app.sharing

import com.google.firebase.firestore.QuerySnapshot
import com.network.eight.model.BackPressRecommendedContentListItem
import com.network.eight.model.CommentsResponse
import com.network.eight.model.ContentListItem
import com.network.eight.model.GeneralResponse
import com.network.eight.model.MyLibraryResponse
import com.network.eight.model.OtpResponse
import com.network.eight.model.PaymentOptionsFirebase
import com.network.eight.model.RewardResponse
import com.network.eight.model.RewardsData
import com.network.eight.model.SearchCarouselResponse
import java.util.ArrayList

/**
 * Each kind casts response to one type before passing it on.
 */
class ResultCallback(
    val kind: Int,
    val callback: (Any?) -> Unit
) : Function1<Any?, Unit> {

    override fun invoke(response: Any?) {
        when (kind) {
            0 -> {
                // With no documents the callback gets an empty list rather than an empty plan
                // list.
                if ((response as QuerySnapshot).documents.isNotEmpty()) {
                    val result = response.documents
                    val userPlanResult = ArrayList<PaymentOptionsFirebase>()
                    for (purchasePlan in result) {
                        val plan = purchasePlan.toObject(PaymentOptionsFirebase::class.java)
                        // Documents whose toObject returns null are dropped, so three documents
                        // with one null give a two-item list.
                        if (plan != null) userPlanResult.add(plan)
                    }
                    callback(userPlanResult)
                }
                else callback(emptyList<PaymentOptionsFirebase>())
            }
            1 -> callback(response as OtpResponse)
            2 -> callback(response as BackPressRecommendedContentListItem)
            3 -> callback(response as MyLibraryResponse)
            4 -> callback(response as RewardResponse)
            5 -> callback(response as RewardsData)
            6 -> callback(response as SearchCarouselResponse)
            // Generic types are erased at runtime, so this cast checks only for ArrayList and not
            // its element type.
            7 -> callback(response as ArrayList<ContentListItem>)
            8 -> callback(response as CommentsResponse)
            else -> {
                // The cast only checks the type. The callback gets a new GeneralResponse with
                // isSuccess true, not the original, so its other fields are not passed on.
                response as GeneralResponse
                val result = GeneralResponse(isSuccess = true)
                callback(result)
            }
        }
    }
}
