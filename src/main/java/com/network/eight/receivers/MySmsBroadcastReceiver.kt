/*
 * Receives SMS Retriever broadcasts and, when the retrieval status is a success, stores the first
 * space-separated word of the message as the OTP in SmsOtpHolder. The status comes from
 * getAuthStatus on API 33 and later, and from the older parcelable lookup below that. A missing
 * action, extras block or status ends handling without effect, and any exception is only logged.
 */
package com.network.eight.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import app.bundle2.getAuthStatus
import app.broadcasts.SmsOtpHolder
import app.core.Logger
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class MySmsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.d("SMS Broadcast received", "SMS")
        intent?.action?.let { action ->
            Logger.d("SMS ACTION $action", "SMS")
            // Broadcasts with any other action are logged above and otherwise ignored.
            if (action == SmsRetriever.SMS_RETRIEVED_ACTION) {
                val extras = intent.extras ?: return
                try {
                    val status: Status = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extras.getAuthStatus()
                    } else {
                        extras.getParcelable<Parcelable>(SmsRetriever.EXTRA_STATUS) as? Status
                    }) as Status? ?: return

                    val statusCode = status.statusCode
                    Logger.d("SMS STATUS RECEIVED $statusCode", "SMS")
                    // Any status code other than success is only logged above.
                    if (statusCode == CommonStatusCodes.SUCCESS) {
                        val messageExtra = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                        if (messageExtra != null) {
                            Logger.d("MESSAGE RECEIVED", "SMS")
                            // For a message "123456 is your code", the first element, and so the
                            // stored OTP, is "123456".
                            val otpList = messageExtra.split(" ")
                            if (otpList.isNotEmpty()) {
                                SmsOtpHolder.otp.value.value = otpList[0]
                            } else {
                                Logger.d("no OTP found in message", "SMS")
                            }
                        } else {
                            Logger.d("message is null", "SMS")
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
        }
    }
}
