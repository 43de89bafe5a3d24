/*
 * Holds share-screen state and starts a Firestore read of the "shareTemplates" collection. The
 * completion is handled by TaskResultHandler, so results arrive asynchronously through
 * carouselLiveData.
 */
package app.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.core.AppSession
import app.core.ShareType
import com.google.android.gms.tasks.Task
import com.network.eight.model.CarouselModel
import com.network.eight.model.ShareIntentModel
import com.network.eight.model.ShareItemModel

class ShareViewModel : ViewModel() {

    /**
     * Observers receive an empty list when no documents convert, and null when the query fails.
     */
    val carouselLiveData = lazy {
        MutableLiveData<ArrayList<CarouselModel>?>()
    }

    val intentLiveData = lazy {
        MutableLiveData<Int?>()
    }

    val toastLiveData = lazy {
        MutableLiveData<ShareIntentModel>()
    }

    val shareLinkLiveData = lazy {
        MutableLiveData<String>()
    }
    /**
     * Both lateinit fields must be set by the caller before use, or reading them throws.
     */
    lateinit var shareMediumType: ShareType

    lateinit var shareData: ShareItemModel

    /** The templates' documents reach carouselLiveData through TaskResultHandler kind 0. */
    fun loadTemplates() {
        (AppSession.firestore.collection("shareTemplates").get() as Task<Any?>).addOnCompleteListener(TaskResultHandler(this, 0))
    }
}
