/*
 * Fetches the next page of shorts when the user reaches the last page of the fragment's pager.
 * With the network up and firstLoad still true, it fetches with the stored lastEvaluatedKey,
 * updates the key and flag from the response and posts it to stateEvents for the fragment's
 * observer. Otherwise a message goes to loadingEvents.
 */
package app.ui.telvelix

import androidx.viewpager2.widget.ViewPager2
import com.network.eight.R
import app.api.service.NetworkUtils
import app.core.ApiConfig
import app.core.Logger2
import app.core.show
import com.network.eight.model.TelveLixListResponse
import com.network.eight.model.TelveLixPlayModel

class TelveLixPageChangeListener(val fragment: TelveLixFragment) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        Logger2.log("PAGE SELECTED", "SHORTS")
        with(fragment) {
            // Reaching the last page loads the next one
            if (position == shortsAdapter.audioItems.size - 1) {
                binding.animation.show()
                shortsVm.run {
                    if (NetworkUtils.isNetworkConnected(mContext)) {
                        if (firstLoad) {
                            repository.value.fetch(
                                mContext,
                                lastEvaluatedKey,
                                { response ->
                                    val playModel = (response as TelveLixListResponse).let { TelveLixPlayModel(it.audioReelsItems, 0, it.lastEvaluatedKey) }
                                    lastEvaluatedKey = playModel.lastEvaluatedKey
                                    // A page shorter than pageSize ends paging; later arrivals at
                                    // the last page post the "fetched all" message instead.
                                    firstLoad = playModel.list.size >= ApiConfig.pageSize
                                    stateEvents.value = playModel
                                },
                                { message ->
                                    loadingEvents.value = message as String?
                                }
                            )
                        } else loadingEvents.value = mContext.getString(R.string.label_fetched_all)
                    } else {
                        loadingEvents.value = mContext.getString(R.string.error_no_internet)
                    }
                }
            }
        }
    }
}
