package app.sharing

import com.google.firebase.firestore.DocumentSnapshot as StoredDocument
import com.google.firebase.firestore.QuerySnapshot as CommentAdapter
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
 * Each kind casts p1 to one response type before passing it on.
 */
class ResultCallback(
    val kind: Int,
    val callback: (Any?) -> Unit
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // With no documents the callback gets an empty list rather than an empty plan
                // list.
                if ((p1 as CommentAdapter).documents.isNotEmpty()) {
                    val result = p1.documents
                    val userPlanResult = ArrayList<PaymentOptionsFirebase>()
                    for (purchasePlan in result) {
                        val plan = purchasePlan.toObject(PaymentOptionsFirebase::class.java)
                        // Documents that convert to null are skipped, so the list can be shorter
                        // than the document set.
                        if (plan != null) userPlanResult.add(plan)
                    }
                    callback(userPlanResult)
                }
                else callback(emptyList<PaymentOptionsFirebase>())
            }
            1 -> callback(p1 as OtpResponse)
            2 -> callback(p1 as BackPressRecommendedContentListItem)
            3 -> callback(p1 as MyLibraryResponse)
            4 -> callback(p1 as RewardResponse)
            5 -> callback(p1 as RewardsData)
            6 -> callback(p1 as SearchCarouselResponse)
            7 -> callback(p1 as ArrayList<ContentListItem>)
            8 -> callback(p1 as CommentsResponse)
            else -> {
                // The cast only checks the type. The callback gets a fresh GeneralResponse with
                // success true, not the received object.
                p1 as GeneralResponse
                val result = GeneralResponse(isSuccess = true)
                callback(result)
            }
        }
    }
}
