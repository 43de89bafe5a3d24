/*
 * One class serves as five different callbacks (activity result, Facebook deferred app link,
 * slider label, Rx action and Task continuation), fixed at construction to a target object and an
 * integer tag. Each callback casts target to the type it needs, and onActivityResult, run and then
 * also branch on tag. A deferred app link is resolved through Firebase Dynamic Links, or handed to
 * a delayed main-thread fallback when absent.
 */
package app.callbacks3

import app.core.Logger2
import app.core.TimeUtils.formatDuration
import com.google.android.material.slider.LabelFormatter
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.callbacks.DispatchLambda
import app.callbacks4.DateRange
import app.sharing.ShortLinkFailureListener
import app.profile.ProfileFragment
import app.sharing.CallbackSuccessListener
import kotlin.jvm.internal.Ref
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import com.network.eight.model.getLoggedInUserData
import com.network.eight.ui.OpenActivity

/**
 * The caller must pair each tag with a target of the matching type; a mismatched pair fails at the
 * cast with ClassCastException.
 */
class TaggedDispatcher(val target: Any, val tag: Int) : ActivityResultCallback<Any?>, com.facebook.applinks.AppLinkData.CompletionHandler, LabelFormatter, io.reactivex.rxjava3.functions.Action, Continuation<Any?, Any?> {

    override fun onActivityResult(result: Any?) {
        // Only tag 13 does anything here; a result delivered under any other tag is ignored.
        when (tag) {
            13 -> {
                val activityResult = result as ActivityResult
                val fragment = target as ProfileFragment
                Logger2.logInfo("PROFILE UPDATED " + activityResult.resultCode)
                // -1 is Activity.RESULT_OK, so a cancelled edit leaves the fragment as it was, and
                // so does missing stored user data.
                if (activityResult.resultCode == -1) {
                    val loggedInUserData = getLoggedInUserData()
                    if (loggedInUserData != null) {
                        fragment.bindUserData(loggedInUserData)
                    }
                }
            }

        }
    }
    /**
     * No tag check here: target must always be an OpenActivity for this callback.
     */
    override fun onDeferredAppLinkDataFetched(appLinkData: com.facebook.applinks.AppLinkData?) {
        val activity = target as OpenActivity
        Logger2.log("APP LINK DATA $appLinkData", "FACEBOOK")
        if (appLinkData != null) {
            Logger2.log("APP LINK URI " + appLinkData.targetUri, "FACEBOOK")
            val targetUri = appLinkData.targetUri
            if (targetUri != null) {
                val onSuccess = com.network.eight.ui.DeepLinkHandler(activity)
                val onFailure = com.network.eight.ui.DeferredDeepLinkErrorHandler(activity)
                Logger2.logInfo("CHECKING FOR DEEPLINK")
                // The Facebook target URI is passed to Firebase for resolution; the same onFailure
                // handler serves both the callback handler and the failure listener.
                val task = FirebaseDynamicLinks.getInstance().getDynamicLink(targetUri)
                val callback = app.bundle2.CallbackHandler(onFailure, db.DeepLinkCallback(activity, 0), Ref.ObjectRef<HashMap<String, String>?>(), 1)
                task.addOnSuccessListener(CallbackSuccessListener(1, callback))
                    .addOnFailureListener(ShortLinkFailureListener(onFailure, 0))
            } else {
                Logger2.log("TARGET URI IS NULL", "FACEBOOK")
                // Posting to the main looper runs the fallback on the main thread whatever thread
                // delivered this callback, after 400 ms.
                Handler(Looper.getMainLooper()).postDelayed(DispatchLambda(activity, 16), 400L)
            }
        } else {
            Logger2.log("APP LINK DATA IS NULL", "FACEBOOK")
            Handler(Looper.getMainLooper()).postDelayed(DispatchLambda(activity, 16), 400L)
        }
    }

    // Releases the pending reference held by the owner
    override fun run() {
        when (tag) {
            20 -> {
                val dateRange = target as DateRange
                dateRange.requestObserver = null
            }
        }
    }

    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Any? {
        // Tag 28 releases one waiter on the latch and yields null; every other tag invokes the
        // Callable and returns its Task as the continuation's result.
        return when (tag) {
            28 -> {
                val countDownLatch = target as CountDownLatch
                countDownLatch.countDown()
                null
            }

            else -> {
                val callable = target as Callable<*>
                callable.call() as Task<*>
            }
        }
    }

    /** Tag 16: the streamer's seek slider shows its value (milliseconds) as a duration. */
    override fun getFormattedValue(value: Float): String = formatDuration(value.toLong())
}
