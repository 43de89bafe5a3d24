package app.handlers

import android.content.Context
import app.core.EncryptedPrefs
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.FansListResponse

/**
 * The following-list counterpart of ResponseProcessor's fans mode: a page with users goes to
 * [onSuccess]; an empty one becomes an error whose message depends on whether the list is the
 * signed-in user's own.
 */
class FollowingResponseProcessor(
    private val onSuccess: (FansListResponse) -> Unit,
    private val onError: (ErrorBody) -> Unit,
    private val userId: String?,
    private val context: Context,
    private val userName: String?,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val response = result as FansListResponse
        if (response.items.isNotEmpty()) {
            onSuccess(response)
        } else {
            val message = if (userId == EncryptedPrefs.getUserId()) {
                context.getString(R.string.no_following_yet)
            } else {
                context.getString(R.string.not_following_anyone, userName)
            }
            onError(ErrorBody(errorMessage = message))
        }
    }
}
