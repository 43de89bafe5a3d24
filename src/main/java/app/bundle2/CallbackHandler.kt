/*
 * Acts as one callback object whose behaviour depends on kind: 1 routes a pending dynamic link to
 * a DeepLinkCallback, 3 turns a follow response into a successful FollowLiveData, and 4 handles a
 * failed request; any other kind does nothing. The three untyped constructor fields are cast
 * inside each branch, so what they hold depends on kind, and a value of the wrong type throws
 * ClassCastException on invoke. The secondary constructor fills them for kind 4.
 */
package app.bundle2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.api.service.NetworkUtils
import app.core.DeepLinkType
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.StreamType
import app.core.sendLogoutBroadcast
import db.DeepLinkCallback
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.FollowLiveData
import com.network.eight.model.FollowResponseBody
import com.network.eight.model.IdRequestBody
import com.network.eight.model.SongDynamicLinkData
import com.network.eight.model.SubscriptionPlanLinkData
import kotlin.jvm.internal.Ref

/**
 * For kind 1, payload is a message callback, holder a DeepLinkCallback and extra a Ref.ObjectRef
 * whose element is passed along with every link. For kind 3 they are an IdRequestBody, a Context
 * and a FollowLiveData consumer.
 */
class CallbackHandler(
    val payload: Any,
    val holder: Any,
    val extra: Any,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * Puts userId in payload and context in holder, the slots branch 4 reads them from.
     */
    constructor(context: Context, userId: String, callback: (ErrorBody) -> Unit) : this(userId, context, callback, 4)

    override fun invoke(o: Any?) {
        when (kind) {
            1 -> {
                // These two casts sit outside the try, so a wrong argument type reaches the caller
                // instead of showing the error message.
                val pendingLink = o as PendingDynamicLinkData
                val showMessage = payload as Function1<String, Unit>
                try {
                    val minimumAppVersion = pendingLink.minimumAppVersion
                    Logger2.logWithTag("AMV: $minimumAppVersion :: SUPPORTED${50}", "DEEPLINK")
                    // Links requiring a newer app version are not handled
                    if (minimumAppVersion <= 50) {
                        val utmParams = pendingLink.utmParameters
                        // Copies the UTM parameters into a new Bundle, or uses an empty one when
                        // there are none; the bundle is only logged.
                        val bundle = if (utmParams == null) Bundle() else Bundle(utmParams)
                        Logger2.logWithTag("UTM ::>>> $bundle", "DEEPLINK")
                        val uri = pendingLink.link
                        if (uri != null) {
                            val linkHandler = holder as DeepLinkCallback
                            val linkTarget = extra as Ref.ObjectRef<*>
                            Logger2.logWithTag("LINK ::>>> $uri", "DEEPLINK")
                            // A null link or a null path ends the branch with no callback and no
                            // message.
                            uri.path?.let { path ->
                                when {
                                    path.contains("login", false) -> { linkHandler("", DeepLinkType.LOGIN, linkTarget.element) }
                                    path.contains("home", false) -> { linkHandler("", DeepLinkType.HOME, linkTarget.element) }
                                    path.contains("publish_record", false) -> {
                                        val publishRecordId = uri.getQueryParameter("publishRecordId")
                                        if (publishRecordId != null) { linkHandler(publishRecordId, DeepLinkType.CONTENT, linkTarget.element) }
                                    }
                                    path.contains("rss-feed", false) -> {
                                        val id = uri.getQueryParameter("id")
                                        if (id != null) { linkHandler(id, DeepLinkType.RSS, linkTarget.element) }
                                    }
                                    path.contains("track", false) -> {
                                        (if (uri.getQueryParameter("songId") != null) {
                                            val songId = uri.getQueryParameter("songId")!!
                                            val streamType = uri.getQueryParameter("type")
                                            if (streamType != null) {
                                                val parentName = uri.getQueryParameter("parentName")
                                                if (parentName != null) {
                                                    val parentId = uri.getQueryParameter("parentId")
                                                    Logger2.logWithTag("songId: $songId streamType: $streamType parentName: $parentName parentId: $parentId", "DEEPLINK")
                                                    // StreamType.valueOf throws for an unknown type
                                                    // string, and the catch below turns that into the
                                                    // could-not-process message.
                                                    linkHandler(SongDynamicLinkData(songId, parentName, parentId, StreamType.valueOf(streamType)), DeepLinkType.SONG, linkTarget.element)
                                                    Unit
                                                } else null
                                            } else null
                                        } else null) ?: Logger2.logWithTag("SongId is null", "DEEPLINK")
                                    }
                                    path.contains("indie/artist", false) -> {
                                        val userId = uri.getQueryParameter("userId")
                                        if (userId != null) { linkHandler(userId, DeepLinkType.ARTIST, linkTarget.element) }
                                    }
                                    path.contains("offer", false) -> {
                                        val planId = uri.getQueryParameter("planId")
                                        if (planId != null) {
                                            Logger2.logWithTag("DATA $planId", "DEEPLINK")
                                            // offerId is optional and is passed on as null when
                                            // absent.
                                            linkHandler(SubscriptionPlanLinkData(planId, uri.getQueryParameter("offerId")), DeepLinkType.SUBSCRIPTION_PAYMENT, linkTarget.element)
                                        }
                                    }
                                    path.contains("shorts", false) -> {
                                        val id = uri.getQueryParameter("id")
                                        if (id != null) { linkHandler(id, DeepLinkType.SHORTS, linkTarget.element) }
                                    }
                                    path.contains("prompt", false) -> { linkHandler("", DeepLinkType.SUBSCRIPTION_PROMPT, linkTarget.element) }
                                    path.contains("subscription", false) -> { linkHandler("", DeepLinkType.SUBSCRIPTION, linkTarget.element) }
                                    else -> { showMessage("The application could not process the link.") }
                                }
                            }
                        }
                    } else {
                        showMessage("Please update your app in order to fully utilize the Example app.")
                    }
                } catch (e: Exception) {
                    // Any exception while reading or dispatching the link, including one thrown by
                    // the DeepLinkCallback, is logged and reported as an unprocessable link.
                    Logger2.logException(e)
                    showMessage("The application could not process the link.")
                }
            }
            3 -> {
                // Reports a completed follow: ownerId comes from the request body, count is the
                // follower total from the response, and the button text becomes the unfollow
                // string.
                val body = o as FollowResponseBody
                (extra as Function1<FollowLiveData, Unit>).invoke(FollowLiveData().also { it.isSuccess = true; it.ownerId = (payload as IdRequestBody).id; it.count = body.followers; it.textToChange = (holder as Context).getString(R.string.unfollow) })
            }
            4 -> {
                val e = o as Throwable
                Logger2.logError(e)
                val context = holder as Context
                // Builds the error body from the throwable, with a generic resource message as
                // fallback.
                val errorBody = NetworkUtils.errorBodyFor(context.getString(R.string.some_error_occurred), e)
                val onError = extra as Function1<ErrorBody, Unit>
                // Special handling applies only when the request was for the signed-in user stored
                // in EncryptedPrefs; errors for any other user go straight to the callback.
                if (payload != EncryptedPrefs.getUserId()) {
                    onError.invoke(errorBody)
                } else if (errorBody.errorCode != null && errorBody.errorCode == 401) {
                    // A 401 marks the user as blocked in prefs and broadcasts blockedUser only to
                    // this app's package; the error callback is not called.
                    EncryptedPrefs.putBoolean("userBlocked", true)
                    val intent = Intent("blockedUser").apply { `package` = context.packageName }
                    context.sendBroadcast(intent)
                } else if (errorBody.errorCode != null && errorBody.errorCode == 403) {
                    // A 403 sends a logout broadcast instead of calling the error callback.
                    sendLogoutBroadcast(context, true)
                } else {
                    onError.invoke(errorBody)
                }
            }
            else -> {
            }
        }
    }
}
