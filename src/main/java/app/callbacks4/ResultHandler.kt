/*
 * Checks a list or referral result and passes either it to onSuccess or an ErrorBody to onError,
 * with the check chosen by mode. Mode 0 accepts any non-empty list, mode 1 any non-null referral
 * response, and other modes regroup published content search results into rows for a category
 * layout.
 */
package app.callbacks4

import android.content.Context
import app.core.Logger2
import com.network.eight.R
import com.network.eight.database.entity.CategoryBasedSearchData
import com.network.eight.database.entity.PublishedContentSearchResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.GenerateReferralResponse

class ResultHandler(
    private val onSuccess: (Any?) -> Unit,
    private val onError: (Any?) -> Unit,
    private val context: Context,
    private val mode: Int,
) : Function1<Any?, Unit> {

    /**
     * Builds a mode 0 handler from callbacks given in the reverse order.
     */
    constructor(
        onError: (Any?) -> Unit,
        context: Context,
        onSuccess: (Any?) -> Unit,
    ) : this(onSuccess, onError, context, 0)

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                val items = result as ArrayList<*>?
                if (!items.isNullOrEmpty()) {
                    onSuccess(items)
                } else {
                    onError(ErrorBody(errorMessage = context.getString(R.string.no_items_found)))
                }
            }

            1 -> {
                val response = result as GenerateReferralResponse?
                if (response != null) {
                    onSuccess(response)
                } else {
                    // A missing referral response is reported with code 404 and the
                    // server-unreachable message.
                    onError(ErrorBody(404, context.getString(R.string.error_server_unreachable)))
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val response = result as ArrayList<PublishedContentSearchResponse>?
                try {
                    val categoryBasedSearchData = ArrayList<CategoryBasedSearchData>()
                    if (response.isNullOrEmpty()) {
                        onError(ErrorBody(errorMessage = context.getString(R.string.no_episodes_found)))
                    } else {
                        // Groups the results into rows of four; a row that fails is skipped.
                        for (i in response.indices step 4) {
                            try {
                                val firstData = response[i].data
                                val secondData = if (i + 1 < response.size) response[i + 1].data else null
                                val thirdData = if (i + 2 < response.size) response[i + 2].data else null
                                val fourthData = if (i + 3 < response.size) response[i + 3].data else null
                                categoryBasedSearchData.add(
                                    CategoryBasedSearchData(
                                        firstData,
                                        secondData,
                                        thirdData,
                                        fourthData
                                    )
                                )
                            } catch (e: Exception) {
                                Logger2.logException(e)
                            }
                        }
                        // onSuccess runs even when every row failed, and then it gets an empty
                        // list.
                        onSuccess(categoryBasedSearchData)
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                    // Failures outside the per-row catch, including one thrown from onSuccess, end
                    // here with the generic API error.
                    onError(ErrorBody(errorMessage = context.getString(R.string.api_error)))
                }
            }
        }
    }
}
