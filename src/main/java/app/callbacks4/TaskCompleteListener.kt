/*
 * Handles completion of a Google Play services Task for one of two jobs chosen by type. For type 0
 * it turns an upload Task's Uri result into an UploadImageResponse for the callback. Otherwise it
 * takes a Firebase AuthResult, stores the user id, sends an analytics event and calls the login
 * callback. On failure it instead posts a failure message on the view model.
 */
package app.callbacks4

import android.content.Context
import android.net.Uri
import app.analytics.sendKinesisEvent
import app.core.EncryptedPrefs
import app.core.Logger2
import app.launch.LaunchViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.UploadImageResponse
import org.json.JSONObject

// type 0: banner upload (first = result callback, second = context)
// otherwise: anonymous login (first = view model, second = login callback)
class TaskCompleteListener(
    private val type: Int,
    private val first: Any?,
    private val second: Any?
) : OnCompleteListener<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        when (type) {
            0 -> {
                // first and second are cast before the task is checked, so wrongly typed arguments
                // throw even when the task failed.
                val onComplete = first as (UploadImageResponse) -> Unit
                val mContext = second as Context
                if (task.isSuccessful) {
                    // A successful task with a null Uri is still reported as a failed upload.
                    val result = task.result as Uri?
                    if (result != null) {
                        Logger2.log("BANNER URI: $result")
                        onComplete(UploadImageResponse(result, true))
                    } else {
                        val error = ErrorBody(null, mContext.getString(R.string.image_upload_failed))
                        onComplete(UploadImageResponse(null, false, error))
                    }
                } else {
                    // The exception's own message is preferred; the generic upload failure text is
                    // used when it is missing.
                    val message = task.exception?.localizedMessage
                        ?: mContext.getString(R.string.image_upload_failed)
                    onComplete(UploadImageResponse(null, false, ErrorBody(null, message)))
                }
            }
            else -> {
                val viewModel = first as LaunchViewModel
                val onLoggedIn = second as () -> Unit
                if (task.isSuccessful) {
                    val user = (task.result as AuthResult).user
                    if (user != null) {
                        Logger2.logWithTag("ANONYMOUS USER ID ${user.uid}", "LOGIN")
                        // The uid is saved before the event and the callback run, so code reached
                        // from onLoggedIn can read it.
                        EncryptedPrefs.saveEncrypted(user.uid, "userId")

                        sendKinesisEvent(
                            JSONObject(),
                            "First_App_Open",
                            viewModel.appContext
                        )

                        onLoggedIn()
                    } else {
                        // A success without a user is treated like a failed task: same message,
                        // and onLoggedIn is not called.
                        viewModel.messageEvent.setValue(
                            viewModel.appContext.getString(R.string.login_failed_try_again)
                        )
                    }
                } else {
                    viewModel.messageEvent.setValue(
                        viewModel.appContext.getString(R.string.login_failed_try_again)
                    )
                }
            }
        }
    }
}
