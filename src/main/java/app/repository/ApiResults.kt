package app.repository

import android.content.Context
import app.api.service.NetworkUtils
import app.core.Logger2
import com.network.eight.R
import com.network.eight.model.ErrorBody

/** Hands a response body to onSuccess, or a not-found error to onError when there is none. */
fun <T> handleApiResponse(response: T?, onSuccess: (T) -> Unit, onError: (ErrorBody) -> Unit, mContext: Context) {
    if (response != null) onSuccess(response)
    else onError(ErrorBody(404, mContext.getString(R.string.errorMsgAPINetwork)))
}

/** Logs a failed request and hands the server's error, or a generic one, to onError. */
fun handleApiError(throwable: Throwable, onError: (ErrorBody) -> Unit, mContext: Context) {
    Logger2.logException(throwable)
    onError(NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), throwable))
}
