/*
 * Delivers the result of a follow lookup to an ArtistViewModel. Kind 0 posts the
 * IsFollowingResponse to followStateLiveData, and any other kind posts the ErrorBody's message to
 * errorMessageLiveData.
 */
package app.launch

import com.network.eight.model.ErrorBody
import com.network.eight.model.IsFollowingResponse

class ArtistFollowHandler(private val artistViewModel: ArtistViewModel, private val responseKind: Int) : (Any) -> Unit {
    override fun invoke(response: Any) {
        when (responseKind) {
            0 -> {
                // A response of the wrong type for its kind throws ClassCastException here.
                val followResponse = response as IsFollowingResponse
                artistViewModel.followStateLiveData.postValue(followResponse)

            }
            else -> {
                val error = response as ErrorBody
                artistViewModel.errorMessageLiveData.postValue(error.errorMessage)
            }
        }
    }
}
