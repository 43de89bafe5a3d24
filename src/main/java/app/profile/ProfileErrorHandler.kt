/*
 * Handles three callbacks chosen by mode. Mode 0 dismisses the loading dialog and toasts an
 * ErrorBody message. Mode 1 toasts the outcome of a GeneralResponse from a user report. Any other
 * mode logs an account-deletion event and then opens the deletion page in a WebViewFragment.
 */
package app.profile

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import app.analytics.MixpanelTracker
import app.core.Logger2.showToast
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import home.web.WebViewFragment

class ProfileErrorHandler(
    private val fragment: ProfileFragment,
    private val mode: Int
) : (Any?) -> Unit by {
    when (mode) {
        0 -> {
            val errorBody = it as ErrorBody
            fragment.dismissLoadingDialog()
            showToast(Toast.LENGTH_SHORT, errorBody.errorMessage, fragment.mContext)
        }

        1 -> {
            val response = it as GeneralResponse
            if (response.isSuccess) {
                showToast(Toast.LENGTH_SHORT, fragment.getString(R.string.user_reported), fragment.mContext)
            } else {
                // On failure the message is read from the nested error, so a null error hands a
                // null message to showToast.
                showToast(Toast.LENGTH_SHORT, (response.error)?.errorMessage, fragment.mContext)
            }
        }

        else -> {
            // The dialog passes its own context; the fragment's context is used instead
            it as Context
            // The event is recorded before navigation starts.
            MixpanelTracker.trackMixpanelEvent(fragment.mContext, "account_delete_request")
            val activity = fragment.parentActivity
            val fragmentToLaunch = WebViewFragment()
            val bundle = Bundle().apply {
                putString("data", "https://www.app.example/delete-account")
            }
            fragmentToLaunch.arguments = bundle
            activity.addFragmentWithTag(fragmentToLaunch, "webFragmentTag")
        }
    }
}
