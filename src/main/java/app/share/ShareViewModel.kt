package app.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.y_2
import app.core.ShareTarget
import com.facebook.share.model.ShareLinkContent
import com.network.eight.model.CarouselModel
import com.network.eight.model.ShareIntentModel
import com.network.eight.model.ShareItemModel

class ShareViewModel : ViewModel() {

    val carouselLiveData = lazy {
        y_2<ArrayList<CarouselModel>?>()
    }

    val intentLiveData = lazy {
        y_2<ShareIntentModel>()
    }

    val toastLiveData = lazy {
        y_2<String>()
    }

    val shareLinkLiveData = lazy {
        y_2<ShareLinkContent>()
    }
    var shareTarget: ShareTarget? = null

    lateinit var shareData: ShareItemModel
}
