/*
 * Runs when the subscribe button is pressed. It swaps the button for a progress spinner. If the
 * fragment's view model holds a content item and the device is online, it asks the repository to
 * flip the subscription and leaves the spinner showing until the handlers report back. When
 * offline or when there is no item, the button and spinner are restored at once.
 */
package app.callbacks

import android.widget.ImageButton
import app.api.service.NetworkUtils
import app.core.hide
import app.core.show
import app.databinding.VideoScreenBinding
import app.handler.CallbackHandler
import app.profile2.ProfileActionHandler
import com.network.eight.R
import com.network.eight.model.IdRequestBody
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class SubscribeButtonLambda(
    val subscribeButton: ImageButton,
    val binding: VideoScreenBinding,
    val fragment: SingleDetailFragment,
) : () -> Unit {

    override fun invoke() {
        subscribeButton.hide()
        binding.pbPublishedContentInfoSubscribeProgress.show()
        val detailViewModel = fragment.detailVm
        val mContext = fragment.mContext
        val contentItem = detailViewModel.contentItem
        if (contentItem != null) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                // Asks for the opposite of the current subscribed flag for the item's id; the
                // outcome comes back through the two handlers.
                detailViewModel.detailRepository.updateSubscription(
                    mContext,
                    !detailViewModel.isDetailLoaded,
                    IdRequestBody(contentItem.id),
                    ProfileActionHandler(detailViewModel, contentItem, mContext = mContext, action = 4),
                    CallbackHandler(detailViewModel, 27),
                )
            } else {
                // No connection: report it through the view model's message stream
                detailViewModel.errorMessage.value.postValue(mContext.getString(R.string.offline_check_connection))
                // No request was sent, so nothing else will bring the button back; it is restored
                // here.
                subscribeButton.show()
                binding.pbPublishedContentInfoSubscribeProgress.hide()
            }
        } else {
            // With no item there is nothing to subscribe to, so the controls return to their
            // resting state.
            subscribeButton.show()
            binding.pbPublishedContentInfoSubscribeProgress.hide()
        }
    }
}
