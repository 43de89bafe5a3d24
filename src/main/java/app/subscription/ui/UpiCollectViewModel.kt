package app.subscription.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Checks a UPI id (VPA) typed by the user: "name@bank", letters, digits, dots, dashes and
 * underscores before the "@", letters after it. A valid id is posted to successLiveData, a
 * wrong one sets errorLiveData.
 */
class UpiCollectViewModel : ViewModel() {
    val successLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val errorLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /** A refused VPA, for the payment sheet. */
    val responseLiveData: MutableLiveData<VpaResponse?> by lazy { MutableLiveData<VpaResponse?>() }

    /** True when the payment sheet's VPA is accepted: the sheet hands it to its host. */
    val statusLiveData: MutableLiveData<Boolean?> by lazy { MutableLiveData<Boolean?>() }

    fun verifyVpa(mContext: Context, vpa: String) {
        if (VPA.matches(vpa.trim())) statusLiveData.value = true
        else responseLiveData.value = VpaResponse(VpaResponse.ErrorDesc("Please enter a valid UPI ID"))
    }

    fun upiCollect(vpa: String) {
        val upi = vpa.trim()
        if (VPA.matches(upi)) successLiveData.value = upi
        else errorLiveData.value = "Please enter a valid UPI ID"
    }

    companion object {
        private val VPA = Regex("[A-Za-z0-9._-]{2,256}@[A-Za-z]{2,64}")
    }
}

/**
 * Outcome of a VPA check. The check is made on the device, so there is no progress or network
 * state; an error with no description shows the generic server error.
 */
class VpaResponse(private val error: ErrorDesc?) {
    class ErrorDesc(val desc: String?)

    fun ifSuccess(block: () -> Unit) {
        if (error == null) block()
    }

    fun ifError(block: (ErrorDesc?) -> Unit) {
        if (error != null) block(error)
    }

    fun ifProgress(block: () -> Unit) = Unit

    fun ifNetworkError(block: (Int?, String?) -> Unit) = Unit
}
