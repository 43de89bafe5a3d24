/*
 * A single Function1 class whose invoke behaviour is chosen by the action code, with its three
 * untyped fields holding different objects for each action. Action 0 calls first on second and
 * passes any thrown exception to handleCoroutineException, with third as the context. Action 2
 * turns the FollowResponseBody argument into a successful FollowLiveData and hands it to the
 * callback. Every other code flips a PublishedContentUtils subscription flag, reports it to
 * several analytics sinks, clears its message and broadcasts a library update. invoke always
 * returns Unit.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines.main

import com.network.eight.R
import kotlinx.coroutines.InternalCoroutinesApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.EventTracker
import app.analytics.FirebaseEventLogger
import app.analytics.sendKinesisEvent
import app.core.EncryptedPrefs
import app.midenex.PublishedContentUtils
import app.analytics.MixpanelTracker
import com.network.eight.model.ExtendedContentListItem
import com.network.eight.model.isUserRegistered
import org.json.JSONObject
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext
import com.network.eight.model.FollowLiveData
import com.network.eight.model.FollowResponseBody
import com.network.eight.model.IdRequestBody
import kotlin.jvm.internal.Lambda

class MultiActionLambda : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField
    val action: Int
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val first: Any?

    constructor(first: Any?, second: Any?, third: Any?, action: Int) : super(1) {
        // Callers must pass objects that match the casts in invoke for the chosen action, or
        // invoke throws ClassCastException.
        this.action = action
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes action to 2 and puts callback, body and context in the slots that the action 2 branch
     * reads.
     */
    constructor(body: IdRequestBody, context: Context, callback: (FollowLiveData) -> Unit) : super(1) {
        action = 2
        second = body
        third = context
        first = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        // Any action other than 0 or 2 takes the subscription branch (action 1 stands in MultiActionLambda.lib.kt).
        when (action) {
            0 -> {
                // runCatching catches every Throwable from the function, so nothing escapes invoke
                // here. The param argument is ignored.
                val exception = runCatching { (first as Function1<Any?, Unit>)(second) }.exceptionOrNull()
                if (exception != null) {
                    handleCoroutineException(third as CoroutineContext, exception)
                }
            }
            2 -> {
                val body = param as FollowResponseBody
                val data = FollowLiveData()
                data.isSuccess = true
                // ownerId comes from the request body, while the follower count comes from the
                // response.
                data.ownerId = (second as IdRequestBody).id
                data.count = body.followers
                data.textToChange = (third as Context).getString(R.string.follow_button_text)
                (first as Function1<FollowLiveData, Any?>).invoke(data)
            }
            else -> {
                val contentUtils = first as PublishedContentUtils
                // The flag is flipped before any reporting, so every event carries the new state:
                // false becomes true and is sent as true.
                val subscribed = !contentUtils.isSubscribed
                contentUtils.isSubscribed = subscribed
                val context = second as Context
                val item = third as ExtendedContentListItem
                val json = JSONObject()
                json.put("content_title", item.name)
                json.put("content_title_id", item.id)
                json.put("isSubscribed", subscribed)
                val tracker = MixpanelTracker.MixpanelInstanceProvider.getInstance(context)
                // identify runs only for registered users; the event is tracked either way.
                if (isUserRegistered()) {
                    tracker.identify(EncryptedPrefs.getUserId(), true)
                }
                tracker.track("publish_content_subscribe", json)
                sendKinesisEvent(json, "publish_content_subscribe", context)
                val map = HashMap<String, Any>()
                val name = item.name
                // The map gets an empty string for a null name, while the JSON and the Bundle take
                // the name as it is.
                map["content_title"] = name ?: ""
                map["content_title_id"] = item.id
                map["isSubscribed"] = subscribed
                EventTracker.trackEventWithMap(context, "publish_content_subscribe", map)
                val bundle = Bundle()
                bundle.putString("content_title", item.name)
                bundle.putString("content_title_id", item.id)
                bundle.putBoolean("isSubscribed", subscribed)
                FirebaseEventLogger.logFirebaseEvent(bundle, "publish_content_subscribe")
                contentUtils.subscriptionMessage.setValue(null)
                val intent = Intent("libraryUpdated")
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(context.packageName)
                context.sendBroadcast(intent)
            }
        }
        return Unit
    }
}
