package app.parcelable

import android.os.Bundle
import androidx.annotation.RequiresApi
import com.network.eight.model.LikeModel

/** The like state a broadcast carries under "data". */
@RequiresApi(33)
fun Bundle.getLikeModel(): LikeModel? = getParcelable("data", LikeModel::class.java)
