/*
 * Copies an error body's message into the view model's message live data, setting it directly for
 * case 0 (main thread only) and posting it otherwise.
 */
package login

import com.network.eight.model.ErrorBody

internal class ErrorMessageCallback(
    private val viewModel: LoginViewModel,
    private val caseIndex: Int
) : (ErrorBody) -> Unit {
    override fun invoke(errorBody: ErrorBody) {
        when (caseIndex) {
            0 -> viewModel.messageLiveData.value = errorBody.errorMessage
            else -> viewModel.messageLiveData.postValue(errorBody.errorMessage)
        }
    }
}
