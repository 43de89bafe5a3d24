package app.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.core.ShareTarget
import com.facebook.share.model.ShareLinkContent
import com.network.eight.model.CarouselModel
import com.network.eight.model.ShareIntentModel
import com.network.eight.model.ShareItemModel

class ShareViewModel : ViewModel() {

    val carouselLiveData = lazy {
        MutableLiveData<ArrayList<CarouselModel>?>()
    }

    val intentLiveData = lazy {
        MutableLiveData<ShareIntentModel>()
    }

    val toastLiveData = lazy {
        MutableLiveData<String>()
    }

    val shareLinkLiveData = lazy {
        MutableLiveData<ShareLinkContent>()
    }
    var shareTarget: ShareTarget? = null

    lateinit var shareData: ShareItemModel
}
