package app.bundle2

import android.content.Context
import app.launch.HomeViewModel
import com.network.eight.R
import com.network.eight.model.AudioListResponse

/** A page of the indie radio list: keeps the paging key and hands the songs to searchLiveData. */
class ResponseActionLambda(private val kind: Int, private val vm: HomeViewModel, private val context: Context) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val response = value as AudioListResponse
        vm.lastEvaluatedKey = response.lastEvaluatedKey
        vm.hasMore = response.lastEvaluatedKey != null
        if (response.items.isEmpty()) vm.trendingLiveData.value.postValue(context.getString(R.string.you_ve_reached_the_end_of_the_list))
        else vm.searchLiveData.value.postValue(response.items)
    }
}
