package app.profile

import android.content.Context
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.UserService
import app.core.Logger2.logDebug
import app.core.sendLogoutBroadcast
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.ReportUserRequest

    class ReportReasonHandler(
        private val fragment: ProfileFragment,
        private val mode: Int
    ) : (Any?) -> Unit by {
        /**
         * Mode 0 confirms logout. Any other mode reports the viewed user with the given reason.
         */
        when (mode) {
            0 -> {
                // The dialog passes its own context; the fragment's context is used instead
                it as Context
                sendLogoutBroadcast(fragment.mContext, false)
            }

            else -> {
                // A non-null String is required; null makes the cast throw.
                val reason = it as String
                "REPORT REASON: $reason".logDebug()
                val viewModel = fragment.profileVm
                val context = fragment.mContext
                if (NetworkUtils.isNetworkConnected(context)) {
                    val request = ReportUserRequest(viewModel.userId, reason)
                    // Success, failure and offline all end in reportUserResponse, so each report
                    // produces exactly one GeneralResponse.
                    val onComplete: (GeneralResponse) -> Unit = { response ->
                        viewModel.reportUserResponse.h(response)
                    }
                    RetrofitProvider().createRetrofit("https://api.app.example/")
                        .create(UserService::class.java)
                        .reportUser(request)
                        .c(Lc.a_2.a())
                        .e(Zc.a_2.a)
                        .a(
                            Sc.c_2(
                                { response: GeneralResponse -> onComplete(response) },
                                { error: Throwable ->
                                    onComplete(GeneralResponse(ErrorBody(errorMessage = error.message ?: ""), false))
                                }
                            )
                        )
                } else {
                    // Offline reports never reach the network; the failure response is built here
                    // instead.
                    val message = context.getString(2131952344)
                    viewModel.reportUserResponse.h(GeneralResponse(ErrorBody(errorMessage = message), false))
                }
            }
        }
    }
