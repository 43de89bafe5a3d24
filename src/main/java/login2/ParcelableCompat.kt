package login2

import android.os.Bundle
import androidx.annotation.RequiresApi
import com.network.eight.model.RegisterRequestBody

object ParcelableCompat {
    /** The registration body passed under "data", read with the typed getter of API 33. */
    @RequiresApi(33)
    fun getData(bundle: Bundle): RegisterRequestBody? = bundle.getParcelable("data", RegisterRequestBody::class.java)
}
