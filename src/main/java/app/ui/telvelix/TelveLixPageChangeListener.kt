package app.ui.telvelix

import androidx.viewpager2.widget.ViewPager2
import com.network.eight.R
import app.api.service.NetworkUtils
import app.core.ApiConfig
import app.core.Logger2
import app.core.show

class TelveLixPageChangeListener(val fragment: TelveLixFragment) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        Logger2.log("PAGE SELECTED", "SHORTS")
        with(fragment) {
            // Reaching the last page loads the next one
            if (position == shortsAdapter.audioItems.size - 1) {
                binding.lavTelveLixLoader.show()
                shortsVm.run {
                    if (NetworkUtils.isNetworkConnected(mContext)) {
                        // firstLoad is refreshed from each fetched page. A page shorter than
                        // pageSize ends paging, and later swipes only show label_fetched_all.
                        if (firstLoad) {
                            repository.fetch(
                                c = mContext,
                                lastEvaluatedKey = lastEvaluatedKey,
                                handler = { playModel ->
                                    lastEvaluatedKey = playModel.lastEvaluatedKey
                                    firstLoad = playModel.list.size >= ApiConfig.pageSize
                                    stateEvents.value = playModel
                                },
                                actionLambda = { message ->
                                    loadingEvents.value = message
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
