/*
 * Turns Retrofit and OkHttp failures into ErrorBody values holding an optional code and a
 * user-facing message, and checks the device's network state. parseErrorBody reads a raw error
 * body. errorBodyFor classifies a thrown exception and, for ordinary HTTP errors, parses the
 * server's JSON message itself. Every parsing path falls back to the caller's default message
 * instead of throwing.
 */
package app.api.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.core.Logger2
import com.google.gson.Gson
import com.network.eight.model.ErrorBody
import com.network.eight.model.ErrorResponse
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.IOException
import java.net.Inet6Address
import java.net.NetworkInterface
import java.net.SocketTimeoutException
import java.util.Collections
import javax.net.ssl.SSLHandshakeException

/**
 * Network state and error-body helpers.
 */
object NetworkUtils {
    /**
     * Returns the JSON body's message field when present. A null body, a body that Gson maps to
     * null (such as empty text), a null message, or any read or parse exception all yield
     * defaultErrorMessage with no error code.
     */
    fun parseErrorBody(errorBodyInString: ResponseBody?, defaultErrorMessage: String): ErrorBody {
        return try {
            Logger2.logDebug("Error BODY: $errorBodyInString")
            val errorBody = if(errorBodyInString != null) {
                // string() consumes the body, so it can be read only once and must not have been
                // read before.
                val errorFromJson = Gson().fromJson(errorBodyInString.string(), ErrorResponse::class.java)
                if(errorFromJson != null) {
                    ErrorBody(errorMessage = errorFromJson.message ?: defaultErrorMessage)
                } else {
                    ErrorBody(errorMessage = defaultErrorMessage)
                }
            } else {
                ErrorBody(errorMessage = defaultErrorMessage)
            }
            errorBody
        } catch (exc: Exception) {
            Logger2.logException(exc)
            ErrorBody(errorMessage = defaultErrorMessage)
        }
    }

    /**
     * Checks exception types in order. Timeouts map to 408 with a connection-quality message, HTTP
     * errors keep their status code, SSL handshake failures get a connection message with no code,
     * and anything else gets the default message with no code.
     */
    fun errorBodyFor(defaultErrorMessage: String, exception: Throwable): ErrorBody {
        return when (exception) {
            is SocketTimeoutException -> {
                Logger2.logMessage("SocketTimeoutException", "NETWORK")
                ErrorBody(
                    errorCode = 408,
                    errorMessage = "Please check your internet connection quality and try again."
                )
            }

            is HttpException -> {
                val code = exception.code()
                Logger2.logMessage("HTTP EXCEPTION $code", "NETWORK")
                when (code) {
                    // These statuses are treated as connectivity problems. For example, a 503
                    // yields errorCode 503 with the connection-quality text, and its body is never
                    // read.
                    502, 503, 504, 507, 599 -> {
                        ErrorBody(
                            errorCode = code,
                            errorMessage = "Please check your internet connection quality and try again."
                        )
                    }
                    else -> {
                        val response = exception.response()
                        if (response == null) {
                            ErrorBody(errorCode = code, errorMessage = defaultErrorMessage)
                        } else {
                            val rawErrorBody = response.errorBody()
                            Logger2.logDebug("error body $rawErrorBody")
                            if (rawErrorBody == null) {
                                ErrorBody(errorCode = code, errorMessage = defaultErrorMessage)
                            } else {
                                // The inner handler catches IOException from reading or parsing
                                // the body. The outer handler catches anything else, such as
                                // runtime Gson errors. Both keep the HTTP code and use the default
                                // message.
                                try {
                                    val errorResponseAdapter =
                                        Gson().getAdapter(ErrorResponse::class.java)
                                    try {
                                        val errorResponse: ErrorResponse =
                                            errorResponseAdapter.fromJson(rawErrorBody.string())
                                        Logger2.logDebug("Error Received : $errorResponse")
                                        if (errorResponse.message != null) {
                                            ErrorBody(errorCode = code, errorMessage = errorResponse.message)
                                        } else {
                                            ErrorBody(errorCode = code, errorMessage = defaultErrorMessage)
                                        }
                                    } catch (ioExc: IOException) {
                                        Logger2.logException(ioExc)
                                        ErrorBody(errorCode = code, errorMessage = defaultErrorMessage)
                                    }
                                } catch (exc: Exception) {
                                    Logger2.logException(exc)
                                    ErrorBody(errorCode = code, errorMessage = defaultErrorMessage)
                                }
                            }
                        }
                    }
                }
            }

            is SSLHandshakeException -> {
                Logger2.logMessage("HTTP EXCEPTION ${exception.javaClass.simpleName}", "NETWORK")
                ErrorBody(errorCode = null, errorMessage = "Please check your internet connection/quality and verify you have a valid internet package and try again later.")
            }

            else -> {
                Logger2.logMessage("HTTP EXCEPTION ${exception.javaClass.simpleName}", "NETWORK")
                ErrorBody(errorCode = null, errorMessage = defaultErrorMessage)
            }
        }
    }

    /**
     * Walks every interface in enumeration order and returns the host address of the first
     * non-loopback IPv6 address; link-local ones carry a %scope suffix. If no such address exists
     * or enumeration throws, it returns an empty string.
     */
    fun localIpv6Address(): String? {
        try {
            for (anInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (inetAddress in Collections.list(anInterface.inetAddresses)) {
                    if (!inetAddress.isLoopbackAddress) {
                        if (inetAddress is Inet6Address) {
                            return inetAddress.hostAddress
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * JvmName gives this overload a distinct JVM name, because the Context extension below
     * compiles to the same signature inside the object.
     */
    @JvmName("isNetworkConnectedFor")
    fun isNetworkConnected(context: Context) = context.isNetworkConnected()

    /**
     * On Android Q and later, returns true only if the active network has a cellular, Wi-Fi or
     * Ethernet transport; no active network gives false. Older releases use
     * NetworkInfo.isConnected, and any exception is logged and counted as not connected.
     */
    fun Context.isNetworkConnected(): Boolean {
        val manager = this
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = manager.activeNetwork
            val capabilities = manager.getNetworkCapabilities(activeNetwork)
            capabilities?.let {
                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return true
                }
            }
        } else {
            try {
                val activeNetworkInfo = manager.activeNetworkInfo
                activeNetworkInfo?.let {
                    if(it.isConnected) {
                        return true
                    }
                }
            } catch (exc: Exception) {
                Logger2.logException(exc)
            }
        }
        return false
    }
}
