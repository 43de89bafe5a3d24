package app.bundle2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.actors.QueueActor
import app.api.service.ApiResponse
import app.api.service.NetworkUtils
import app.callbacks4.ActionCallback
import app.core.DeepLinkType
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.StreamType
import app.core.ViewExtensionsKt
import app.deeplinks.AuthRepository
import app.dynamiclinks.PendingLink
import app.errors.ErrorBodyHelper
import app.personalization.JobCompletionHandler
import app.personalization.PropertyProcessor
import com.network.eight.R
import com.network.eight.model.CommentData
import com.network.eight.model.ErrorBody
import com.network.eight.model.FollowLiveData
import com.network.eight.model.FollowResponseBody
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LikeModel
import com.network.eight.model.SongDynamicLinkData
import com.network.eight.model.SubscriptionPlanLinkData
import com.webengage.sdk.android.Logger
import kotlin.jvm.internal.Ref
import kotlin.text.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One callback type for several responses: kind decides how payload, holder and extra are cast, so
 * a constructor call whose arguments don't match its kind fails with ClassCastException only when
 * invoked.
 */
class CallbackHandler(
    val payload: Any,
    val holder: Any,
    val extra: Any,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * Kind 2: payload is the success callback, holder the context for the fallback error text,
     * extra the error callback.
     */
    constructor(onSuccess: Function0<Unit>, onError: Function1<ErrorBody, Unit>, context: Context) : this(onSuccess, context, onError, 2)

    /**
     * Kind 4: payload is the user id compared with the stored one, holder the context; extra is
     * cast to an ErrorBody callback in that branch.
     */
    constructor(context: Context, userId: String, callback: (ErrorBody) -> Unit) : this(userId, context, callback, 4)

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 copies the liked state and count onto the comment and broadcasts it to
                // this app's package only.
                o as LikeModel
                Logger2.log("LIKE RESPONSE $o")
                (payload as CommentData).also { it.isLiked = o.isLiked; it.likes = o.likes; val intent = Intent("commentsLikesChanged").apply { `package` = (holder as Context).packageName; putExtra("data", it) }; (holder as Context).sendBroadcast(intent); (extra as CommentViewModel).errorMessageLiveData.value.h(o) }
            }
            1 -> {
                val pendingLink = o as PendingLink
                val showMessage = payload as Function1<String, Unit>
                try {
                    val linkData = pendingLink.linkData
                    // The 50 logged here must match the threshold checked below.
                    Logger2.logWithTag("AMV: ${(linkData?.c ?: 0)} :: SUPPORTED${50}", "DEEPLINK")
                    // Links created for older app versions are not handled
                    if ((linkData?.c ?: 0) >= 50) {
                        val utmParams = pendingLink.utmParams
                        // An absent UTM bundle is logged as an empty Bundle.
                        val bundle = if (utmParams == null) Bundle() else Bundle(utmParams.bundle)
                        Logger2.logWithTag("UTM ::>>> $bundle", "DEEPLINK")
                        val uri = linkData?.b?.let { Uri.parse(it) }
                        // An unparsable or missing link target does nothing and shows no message.
                        if (uri != null) {
                            val linkHandler = holder as AuthRepository
                            val linkTarget = extra as Ref.ObjectRef<*>
                            Logger2.logWithTag("LINK ::>>> $uri", "DEEPLINK")
                            // Only the first matching branch runs, top to bottom; a branch whose
                            // required query parameter is missing does nothing and does not reach
                            // the error message.
                            uri.path?.let { path ->
                                when {
                                    v_2.v(path, "login", false) -> { linkHandler.handleDeepLink("", DeepLinkType.LOGIN, linkTarget.element) }
                                    v_2.v(path, "home", false) -> { linkHandler.handleDeepLink("", DeepLinkType.HOME, linkTarget.element) }
                                    v_2.v(path, "publish_record", false) -> {
                                        val publishRecordId = uri.getQueryParameter("publishRecordId")
                                        if (publishRecordId != null) { linkHandler.handleDeepLink(publishRecordId, DeepLinkType.CONTENT, linkTarget.element) }
                                    }
                                    v_2.v(path, "rss-feed", false) -> {
                                        val id = uri.getQueryParameter("id")
                                        if (id != null) { linkHandler.handleDeepLink(id, DeepLinkType.RSS, linkTarget.element) }
                                    }
                                    v_2.v(path, "track", false) -> {
                                        (if (uri.getQueryParameter("songId") != null) {
                                            val songId = uri.getQueryParameter("songId")!!
                                            val streamType = uri.getQueryParameter("type")
                                            if (streamType != null) {
                                                val parentName = uri.getQueryParameter("parentName")
                                                if (parentName != null) {
                                                    val parentId = uri.getQueryParameter("parentId")
                                                    Logger2.logWithTag("songId: $songId streamType: $streamType parentName: $parentName parentId: $parentId", "DEEPLINK")
                                                    // valueOf throws IllegalArgumentException for an
                                                    // unknown type, which the catch below reports as an
                                                    // unprocessable link.
                                                    linkHandler.handleDeepLink(SongDynamicLinkData(songId, parentName, parentId, StreamType.valueOf(streamType)), DeepLinkType.SONG, linkTarget.element)
                                                    Unit
                                                } else null
                                            } else null
                                        } else null) ?: Logger2.logWithTag("SongId is null", "DEEPLINK")
                                    }
                                    v_2.v(path, "indie/artist", false) -> {
                                        val userId = uri.getQueryParameter("userId")
                                        if (userId != null) { linkHandler.handleDeepLink(userId, DeepLinkType.ARTIST, linkTarget.element) }
                                    }
                                    v_2.v(path, "offer", false) -> {
                                        val planId = uri.getQueryParameter("planId")
                                        if (planId != null) {
                                            Logger2.logWithTag("DATA $planId", "DEEPLINK")
                                            // offerId is optional and may be null.
                                            linkHandler.handleDeepLink(SubscriptionPlanLinkData(planId, uri.getQueryParameter("offerId")), DeepLinkType.SUBSCRIPTION_PAYMENT, linkTarget.element)
                                        }
                                    }
                                    v_2.v(path, "shorts", false) -> {
                                        val id = uri.getQueryParameter("id")
                                        if (id != null) { linkHandler.handleDeepLink(id, DeepLinkType.SHORTS, linkTarget.element) }
                                    }
                                    v_2.v(path, "prompt", false) -> { linkHandler.handleDeepLink("", DeepLinkType.SUBSCRIPTION_PROMPT, linkTarget.element) }
                                    v_2.v(path, "subscription", false) -> { linkHandler.handleDeepLink("", DeepLinkType.SUBSCRIPTION, linkTarget.element) }
                                    else -> { showMessage("The application could not process the link.") }
                                }
                            }
                        }
                    } else {
                        showMessage("Please update your app in order to fully utilize the Example app.")
                    }
                } catch (e: Exception) {
                    // Any exception while routing ends in the same generic message.
                    Logger2.logException(e)
                    showMessage("The application could not process the link.")
                }
            }
            2 -> {
                o as ApiResponse
                // Codes 200 to 209 count as success: 204 succeeds, 210 goes to the error callback.
                if (o.rawResponse.code in 200..209) {
                    (payload as Function0<Unit>).invoke()
                } else {
                    val string = (holder as Context).getString(R.string.an_error_occurred1)
                    ((extra as Function1<ErrorBody, Unit>)).invoke(NetworkUtils.parseErrorBody(o.errorBody, string))
                }
            }
            3 -> {
                // Kind 3 reports a successful follow, with the returned follower count and the
                // unfollow label as the new button text.
                val body = o as FollowResponseBody
                (extra as Function1<FollowLiveData, Unit>).invoke(FollowLiveData().also { it.isSuccess = true; it.ownerId = (payload as IdRequestBody).id; it.count = body.followers; it.textToChange = (holder as Context).getString(R.string.unfollow1) })
            }
            4 -> {
                val e = o as Throwable
                Logger2.logError(e)
                val context = holder as Context
                val errorBody = ErrorBodyHelper.fromThrowable(context, R.string.an_error_occurred1, "getString(...)", e)
                val onError = extra as Function1<ErrorBody, Unit>
                // Errors for any user other than the stored one go straight to the error callback;
                // only the stored user gets the 401 and 403 handling.
                if (payload != EncryptedPrefs.getUserId()) {
                    onError.invoke(errorBody)
                } else if (errorBody.errorCode != null && errorBody.errorCode == 401) {
                    // The flag is stored before the broadcast, so receivers that read it see it
                    // already set.
                    EncryptedPrefs.putBoolean("userBlocked", true)
                    val intent = Intent("blockedUser").apply { `package` = context.packageName }
                    context.sendBroadcast(intent)
                } else if (errorBody.errorCode != null && errorBody.errorCode == 403) {
                    ViewExtensionsKt.sendLogoutBroadcast(context, true)
                } else {
                    onError.invoke(errorBody)
                }
            }
            5 -> {
                val e = o as Throwable?
                (payload as Function1<Throwable?, Unit>).invoke(e)
                // Kind 5 notifies the handler first, then closes the queue with the same cause.
                val actor = holder as QueueActor
                // After close nothing more can be sent, but buffered messages can still be
                // received, so the loop below drains a fixed set.
                actor.messageQueue.close(e)
                // Hand every message still queued to the undelivered-message callback
                while (true) {
                    // The loop ends as soon as tryReceive fails, once the queue is empty.
                    val element = actor.messageQueue.tryReceive().getOrNull() ?: break
                    (extra as Function2<Any?, Throwable?, Unit>).invoke(element, e)
                }
            }
            else -> {
                val e = o as Throwable?
                val job = payload as Job
                val campaignId = extra as String
                val processor = holder as PropertyProcessor
                // A failure cause launches the completion handler on the main dispatcher, and
                // onCancelled also runs when the job was cancelled and no template view exists.
                if (e != null) {
                    CoroutineScope(Dispatchers.Main).launch(block = JobCompletionHandler(e, processor, campaignId, job, null))
                    if (job.isCancelled) {
                        if (processor.template?.getView() == null) { processor.onCancelled(campaignId) }
                    }
                } else if (!job.isCancelled) {
                    // Impression listeners are attached only when a callback is set, not for a
                    // placeholder-only processor.
                    if (processor.callback != null) {
                        Logger.d("WebEngage-Inline", "PropertyProcessor -> Processing complete for property: ${processor.targetViewIdentifier} and campaignId: $campaignId successfully")
                        PropertyProcessor.attachImpressionListeners(processor, campaignId)
                    } else {
                        Logger.d("WebEngage-Inline", "PropertyProcessor -> Processing complete, not attaching impression listeners as only Placeholder callback is attached: ${processor.targetViewIdentifier} and campaignId: $campaignId")
                    }
                } else {
                    // The job was cancelled without a cause.
                    processor.onCancelled(campaignId)
                }
            }
        }
    }
}
