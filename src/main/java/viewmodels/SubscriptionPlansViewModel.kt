package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.network.eight.model.OfferDetails

/** The plans screen the offers list opens from: statusLiveData holds the offer applied there. */
class SubscriptionPlansViewModel : ViewModel() {
    val statusLiveData by lazy { MutableLiveData<OfferDetails>() }
}
