/*
 * Sends a successful referral result to the view model by type. With type 0 the argument must be
 * an ArrayList and goes to rewardsListLiveData; with any other type it is treated as RewardsData.
 */
package referral

import com.network.eight.model.RewardsData
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference

import java.util.ArrayList

class ReferralSuccessCallback(
    private val viewModel: ReferralViewModel,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                viewModel.rewardsListLiveData.postValue(p1 as ArrayList<*>)
            }

            else -> {
                val rewardData = p1 as RewardsData
                // The totals are stored on the logged-in user and saved before they are posted;
                // with no logged-in user only the post happens.
                getLoggedInUserData()?.let {
                    it.rewardsData = rewardData
                    saveDataToPreference(it)
                }
                viewModel.rewardsDataLiveData.postValue(rewardData)
            }
        }
    }
}
