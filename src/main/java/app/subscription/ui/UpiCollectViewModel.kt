package app.subscription.ui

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

    fun upiCollect(vpa: String) {
        val upi = vpa.trim()
        if (VPA.matches(upi)) successLiveData.value = upi
        else errorLiveData.value = "Please enter a valid UPI ID"
    }

    companion object {
        private val VPA = Regex("[A-Za-z0-9._-]{2,256}@[A-Za-z]{2,64}")
    }
}
