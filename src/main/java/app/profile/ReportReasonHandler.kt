/*
 * Handles logout confirmation and user reports by mode. Mode 0 sends the logout broadcast. Any
 * other mode takes a reason string and builds a ReportUserRequest for viewModel.userId. It sends
 * that request through a newly built Retrofit UserService, and every outcome ends up in
 * reportLiveData.
 */
package app.profile

import android.content.Context
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.UserService
import app.core.Logger2.logDebug
import app.core.sendLogoutBroadcast
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.ReportUserRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

    class ReportReasonHandler(
        private val fragment: ProfileFragment,
        private val mode: Int
    ) : (Any?) -> Unit by {
        when (mode) {
            0 -> {
                // The dialog passes its own context; the fragment's context is used instead
                it as Context
                sendLogoutBroadcast(fragment.mContext, false)
            }

            else -> {
                val reason = it as String
                logDebug("REPORT REASON: $reason")
                val viewModel = fragment.profileVm
                val context = fragment.mContext
                if (NetworkUtils.isNetworkConnected(context)) {
                    // The request pairs the view model's userId with the chosen reason.
                    val request = ReportUserRequest(viewModel.userId, reason)
                    // Success, failure and offline all end in reportLiveData, so each report
                    // produces exactly one GeneralResponse.
                    val onComplete: (GeneralResponse) -> Unit = { response ->
                        viewModel.reportLiveData.postValue(response)
                    }
                    // subscribeOn(io) runs the network call off the main thread, and
                    // observeOn(mainThread) brings both result callbacks back to it before
                    // onComplete posts the value.
                    RetrofitProvider().createRetrofit("https://api.app.example/")
                        .create(UserService::class.java)
                        .reportUser(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response: GeneralResponse -> onComplete(response) },
                                { error: Throwable ->
                                    onComplete(GeneralResponse(ErrorBody(errorMessage = error.message ?: ""), false))
                                }
                        )
                } else {
                    // When offline, no request is made, and the localized connection message is
                    // posted as a failed response.
                    val message = context.getString(R.string.offline_check_connection)
                    viewModel.reportLiveData.postValue(GeneralResponse(ErrorBody(errorMessage = message), false))
                }
            }
        }
    }
