package app.core

import android.util.Log

/**
 * The app's log calls. Logger is the same object under its other name.
 */
object Logger2 {
    fun log(message: String?, tag: String = "EIGHT") {
        Log.d(tag, message.toString())
    }

    fun logMessage(message: String?, tag: String = "EIGHT") = log(message, tag)

    fun logDebug(message: String?, tag: String = "EIGHT") = log(message, tag)

    fun logException(e: Throwable?) {
        Log.e("EIGHT", e?.message, e)
    }
}

typealias Logger = Logger2
