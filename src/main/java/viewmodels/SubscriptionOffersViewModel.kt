package viewmodels

import androidx.lifecycle.ViewModel
import com.network.eight.model.OfferDetails

/** The offers list: the global offers of the plan it was opened for. */
class SubscriptionOffersViewModel : ViewModel() {
    var offersList = ArrayList<OfferDetails>()

    /** Clears every offer's applied mark; the screen then marks the one its plan holds. */
    fun applyOfferState() {
        offersList.forEach { it.isApplied = false }
    }
}
