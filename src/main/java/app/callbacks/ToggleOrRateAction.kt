/*
 * Runs one of two actions chosen by kind: 0 flips the fragment's favourite flag, and any other
 * value handles rating. Registered users get a ContentRatingBottomSheet carrying the item, their
 * current rating and whether rating is allowed. Unregistered users only get an event object built
 * with the rating source and the content title.
 */
package app.callbacks

import android.os.Bundle
import app.core.ContentSource
import app.review.ContentRatingBottomSheet
import com.network.eight.model.isUserRegistered
import org.json.JSONObject

class ToggleOrRateAction(
    private val fragment: ContentInfoFragment,
    private val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                 fragment.favourite = !fragment.favourite
            }
            else -> {
                // A missing item or rating gives 0, which is passed on as 0.0f.
                val rating = fragment.contentInfoVm.item?.userRating ?: 0
                val userRating = rating.toFloat()
                if (isUserRegistered()) {
                    // With no item loaded, no sheet is shown.
                    fragment.contentInfoVm.item?.let {
                        // A null allowRating is treated as not allowed.
                        val ratingStatus: Boolean = it.allowRating ?: false
                        val ratingSheet = ContentRatingBottomSheet()
                        val bundle = Bundle()
                        bundle.putParcelable("parentData", it)
                        bundle.putFloat("data", userRating)
                        bundle.putBoolean("arg1", ratingStatus)
                        ratingSheet.arguments = bundle
                        ratingSheet.show(
                            fragment.childFragmentManager,
                            "contentRatingTag"
                        )
                    }
                } else {
                    // accessed for its initialization check
                    fragment.parentActivity
                    val eventJson =
                        JSONObject()
                    eventJson.put("source", ContentSource.RATING)
                    eventJson.put("content_title", fragment.contentInfoVm.getTitle())
                }
            }
        }
    }
}
