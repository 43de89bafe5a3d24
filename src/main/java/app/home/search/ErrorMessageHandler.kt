package app.home.search

import com.network.eight.model.ErrorBody

/**
 * Error callback that sets the ErrorBody's errorMessage on searchViewModel.suggestionEvent; both
 * when branches do the same, so any type value gives that result.
 */
class ErrorMessageHandler(private val type: Int,
                                    private val searchViewModel: SearchViewModel) : (ErrorBody) -> Unit {

    override fun invoke(errorData: ErrorBody) {
        when (type) {
            0 -> {
                searchViewModel.suggestionEvent.setValue(errorData.errorMessage)
            }

            else -> {
                searchViewModel.suggestionEvent.setValue(errorData.errorMessage)
            }
        }
    }
}
