package app.detail

import android.os.Bundle
import com.network.eight.model.SongDataClicked
import com.network.eight.model.TelveLixPlayModel

/** Typed reads (API 33) of the parcelable handed over as "data". */
object BundleExtras {

    @JvmStatic
    fun getSongData(bundle: Bundle): SongDataClicked? = bundle.getParcelable("data", SongDataClicked::class.java)

    @JvmStatic
    fun getTelveLixPlayModel(bundle: Bundle): TelveLixPlayModel? = bundle.getParcelable("data", TelveLixPlayModel::class.java)
}
