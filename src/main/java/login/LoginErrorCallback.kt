/*
 * Sends an error body's message to the view model's message live data for case 0, or to its result
 * live data for any other case.
 */
package login

import com.network.eight.model.ErrorBody

internal class LoginErrorCallback(
    private val viewModel: LoginViewModel,
    private val caseIndex: Int
) : (ErrorBody) -> Unit {
    override fun invoke(errorBody: ErrorBody) {
        when (caseIndex) {
            0 -> viewModel.messageLiveData.postValue(errorBody.errorMessage)
            else -> viewModel.resultLiveData.postValue(errorBody.errorMessage)
        }
    }
}
