/*
 * Sends an error from a referral request to one of the view model's two error streams, chosen by
 * type: 0 feeds rewardsErrorLiveData and any other value feeds rewardsDataErrorLiveData.
 */
package referral

import com.network.eight.model.ErrorBody

class ReferralErrorCallback(private val viewModel: ReferralViewModel, private val type: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                viewModel.rewardsErrorLiveData.postValue((p1 as ErrorBody).errorMessage)
            }

            else -> {
                viewModel.rewardsDataErrorLiveData.postValue((p1 as ErrorBody).errorMessage)
            }
        }
    }
}
