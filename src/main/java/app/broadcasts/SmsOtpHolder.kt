package app.broadcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The one-time code the SMS Retriever read last (MySmsBroadcastReceiver); LoginActivity fills it in. */
object SmsOtpHolder {
    val otp = lazy { MutableLiveData<String>() }

    fun otpLiveData(): LiveData<String> = otp.value
}
