// R8 merged these library internals into DispatchRunnable; the served libraries do this work. They are named by
// renamed classes with no public counterpart (media3, Firestore, Facebook SDK, profile installer internals).
// Kind 11 (the crop screen's save) stays too: it reads CropImage.saveUri, resolver, outputFormat and imagePath,
// which this version's CropImage does not have. Kinds 0, 9 and 29 stand in DispatchRunnable.kt. Not compiled (README).
package dispatch

import DeferredTasks.AccessType
import DeferredTasks.DeferredResult
import DeferredTasks.ThirdBannerClick
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.media3.session.k_2
import androidx.media3.session.l_2
import androidx.media3.session.legacy.v_2
import androidx.media3.session.s_2
import androidx.media3.session.t_2
import androidx.media3.ui.PlayerView
import androidx.profileinstaller.ProfileInstallerInitializer
import app.tasks.CategoryBasedSearchAdapter
import app.telemetry.StreamState
import captions.CaptionPainter
import checks.StateChecks
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.google.android.gms.common.internal.m_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.network.eight.cropimage.CropImage
import counters.RenderCounters
import fensatix.ShieldedObjects
import eventlogging.EventLogger
import eventlogging.InternalEventLogger
import eventparams.EventParamsBuilder
import home.HomeRunnable
import indexing.ImplicitEventReporter
import indexing.IndexingScheduler
import inject.DeferredProvider
import jsonutil.JsonMaps
import appevents.AppEventCallback
import playback.RectangleBannerClick
import playback.SecondBannerClick
import prediction.EventPredictor
import providers.ValueSource
import rpc.CallStatus
import sdk.AppContextHolder
import sdk.LoggingCategory
import sdkcore.AttributionInfo
import sdkcore.SdkLogger
import streamutil.StreamLogger
import streamutil.ThrottledExecutor
import tokens.StoredToken
import tokens.TokenManager
import tokens.TokenStore
import web.JsBridge
import web.PhoneNumberClient
import webevents.WebEventListener
import java.io.IOException
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one task picked by kind, casting target and argument to the types that kind expects, so a
 * caller must pair each kind with matching objects or the cast throws ClassCastException; any kind
 * not matched below is treated as a JsBridge and a script string.
 */
class DispatchRunnableLibraryParts(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            8 -> {
                val applicationContext = target as Context
                val applicationId = argument as String
                // The install ping runs only while ShieldedObjects does not track
                // AppContextHolder; a Throwable escaping the inner handler is passed to
                // ShieldedObjects.reportFailure instead of reaching the caller.
                if (!ShieldedObjects.isTracked(AppContextHolder)) {
                    try {
                        try {
                            val identifiers = AttributionInfo.fromContext(applicationContext)
                            val preferences = applicationContext.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                            // The last ping time is stored per app id: for an id "123" the key is
                            // "ping123" and the publish path below is "123/activities"; a missing
                            // key reads as 0.
                            val pingKey = "ping" + applicationId
                            val lastPing = preferences.getLong(pingKey, 0L)
                            val installJson = try {
                                EventParamsBuilder.buildJson(
                                    EventParamsBuilder.ActivityType.MOBILE_INSTALL_EVENT,
                                    identifiers,
                                    EventLogger.anonymousDeviceId(applicationContext),
                                    AppContextHolder.limitEventUsage(applicationContext),
                                    applicationContext
                                )
                            } catch (e: JSONException) {
                                // FacebookException is a RuntimeException, so this wrapped error
                                // lands in the catch-all just below and nothing is recorded.
                                throw FacebookException("An error occurred while publishing install.", e)
                            }
                            val publishPath = String.format("%s/activities", applicationId)
                            val request = GraphRequest.c_2.h(null, publishPath, installJson, null)
                            // The time is written only when no ping was stored yet for this id and
                            // the request's c() result has a null c, so later runs skip recording
                            // once a time is kept.
                            if (lastPing == 0L && request.c().c == null) {
                                val editor = preferences.edit()
                                editor.putLong(pingKey, System.currentTimeMillis())
                                editor.apply()
                                SdkLogger.log(LoggingCategory.APP_EVENTS, AppContextHolder.TAG, "MOBILE_APP_INSTALL has been logged")
                            }
                        } catch (e: Exception) {
                            // Publishing the install is best effort.
                        }
                    } catch (e: Throwable) {
                        ShieldedObjects.reportFailure(AppContextHolder, e)
                    }
                }
            }
            10 -> {
                // Casts follow the call's owner: the observer's enclosing stream is what gets
                // closed, and the status decides between a debug line and a warning.
                val observer = target as com.google.firebase.firestore.remote.a_2.c_2
                val status = argument as CallStatus
                val isOk = status.isOk()
                val stream = observer.`this$0`
                if (isOk) {
                    StreamLogger.debug(stream.javaClass.simpleName, "(%x) Stream closed.", System.identityHashCode(stream))
                } else {
                    StreamLogger.warn(
                        stream.javaClass.simpleName,
                        "(%x) Stream closed with status: %s.",
                        System.identityHashCode(stream),
                        status
                    )
                }
                // The assertion must hold before the stream is moved to StreamState.Error with the
                // closing status; otherwise hardAssert fails with the given message.
                StateChecks.hardAssert(stream.d(), "Can't handle server close on non-started stream!")
                stream.a(StreamState.Error, status)
            }
            4 -> PlayerView.a(target as PlayerView, argument as Bitmap)
            11 -> {
                // Saves the cropped bitmap to saveUri and ends the crop screen, returning the uri
                // and image path to the caller on success.
                val cropImage = target as CropImage
                val saveUri = cropImage.saveUri
                val bitmap = argument as Bitmap
                var outputStream: OutputStream? = null
                var failed = false
                if (saveUri != null) {
                    try {
                        outputStream = cropImage.resolver.openOutputStream(saveUri)
                        if (outputStream != null) {
                            // Bitmap.compress takes a quality from 0 to 100; 90 is passed with the
                            // screen's chosen output format.
                            bitmap.compress(cropImage.outputFormat, 90, outputStream)
                        }
                    } catch (exception: IOException) {
                        Log.e("CropImage", "Cannot open file: " + cropImage.saveUri, exception)
                        // Result code 0 is Activity.RESULT_CANCELED; failed stops the success
                        // branch below from running after the finally block.
                        cropImage.setResult(0)
                        cropImage.finish()
                        failed = true
                    } finally {
                        // The stream is closed whether or not writing succeeded, and a failure
                        // while closing is ignored so it cannot replace the outcome above.
                        if (outputStream != null) {
                            try {
                                outputStream.close()
                            } catch (ignored: Throwable) {
                            }
                        }
                    }
                    if (!failed) {
                        val extras = Bundle()
                        // The result intent's action is the saved uri's string form, with the
                        // image path added as the "image-path" extra.
                        val intent = Intent(cropImage.saveUri.toString())
                        intent.putExtras(extras)
                        intent.putExtra("image-path", cropImage.imagePath)
                        cropImage.setResult(Activity.RESULT_OK, intent)
                        bitmap.recycle()
                        cropImage.finish()
                    }
                } else {
                    // With no target uri the screen finishes without calling setResult, after
                    // releasing the bitmap.
                    Log.e("CropImage", "not defined image url")
                    bitmap.recycle()
                    cropImage.finish()
                }
            }
            17 -> (argument as SecondBannerClick).signal()
            21 -> {
                val handle = target as TokenManager
                val completion = argument as TaskCompletionSource<Void?>
                // This tag is used for the log lines below that report an unknown or unparsable
                // stored token type.
                val backoffSignal = TokenStore.logger.tag
                var stored: StoredToken? = null
                val storedTokenType = handle.storage.preferences.get()
                    .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val storedToken = handle.storage.preferences.get()
                    .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                // A token is restored only when both the type and the token string were stored; if
                // either is missing the cached token is left as it is.
                if (storedTokenType != null && storedToken != null) {
                    try {
                        var expireTimeSeconds = 0L
                        var issueTimeSeconds = 0L
                        // TokenType.valueOf throws IllegalArgumentException for a name it does not
                        // know, which is handled by the catch below.
                        val typeCode = TokenStore.TokenType.valueOf(storedTokenType).ordinal
                        if (typeCode == 0) {
                            stored = StoredToken.parse(storedToken)
                        } else if (typeCode == 1) {
                            m_2.e(storedToken)
                            // The token is split on literal dots and the second part is taken as
                            // the payload; fewer than two parts gives an empty map, so both times
                            // stay 0.
                            val parts = storedToken.split("\\.".toRegex())
                            val payload: Map<String, Any?> = if (parts.size < 2) {
                                Log.e("FirebaseAppCheck", "Invalid token (too few subsections):\n$storedToken", null)
                                emptyMap()
                            } else {
                                try {
                                    // The token payload is unpadded URL-safe Base64.
                                    val decoded = String(
                                        Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING),
                                        StandardCharsets.UTF_8
                                    )
                                    var decodedMap: Map<String, Any?>? = null
                                    // An empty decoded string leaves decodedMap null, which also
                                    // ends as an empty map.
                                    if (!TextUtils.isEmpty(decoded)) {
                                        decodedMap = try {
                                            val obj = JSONObject(decoded)
                                            if (obj !== JSONObject.NULL) {
                                                JsonMaps.toMap(obj)
                                            } else {
                                                null
                                            }
                                        } catch (e: Exception) {
                                            val message = "Failed to parse JSONObject into Map:\n$e"
                                            // Level 3 is Log.DEBUG, so the parse failure is
                                            // written only when debug logging is enabled for this
                                            // tag.
                                            if (Log.isLoggable("FirebaseAppCheck", 3)) {
                                                Log.d("FirebaseAppCheck", message, null)
                                            }
                                            emptyMap()
                                        }
                                    }
                                    decodedMap ?: emptyMap()
                                } catch (e: UnsupportedEncodingException) {
                                    Log.e("FirebaseAppCheck", "Unable to decode token (charset unknown):\n$e", null)
                                    emptyMap()
                                }
                            }
                            m_2.i(payload)
                            m_2.e("iat")
                            val iat = payload["iat"] as Int?
                            if (iat != null) {
                                issueTimeSeconds = iat.toLong()
                            }
                            m_2.e("exp")
                            val exp = payload["exp"] as Int?
                            if (exp != null) {
                                expireTimeSeconds = exp.toLong()
                            }
                            // Times are kept in milliseconds: with iat 1000 and exp 4600 the token
                            // gets a lifetime of (4600 - 1000) * 1000 = 3,600,000 ms and an issue
                            // time of 1,000,000 ms.
                            stored = StoredToken(storedToken, (expireTimeSeconds - issueTimeSeconds) * 1000L, issueTimeSeconds * 1000L)
                        } else {
                            Log.e(backoffSignal, "Reached unreachable section in #retrieveAppCheckToken()", null)
                        }
                    } catch (e: IllegalArgumentException) {
                        Log.e(backoffSignal, "Failed to parse TokenType of stored token  with type [$storedTokenType] with exception: ${e.message}", null)
                        // An unreadable type clears both stored keys, so the same bad entry is not
                        // read again on the next run.
                        handle.storage.preferences.get().edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply()
                        stored = null
                    }
                }
                if (stored != null) {
                    handle.cachedToken = stored
                }
                // The task completes with a null result in every case; callers learn only whether
                // cachedToken was set.
                completion.setResult(null)
            }
            16 -> {
                // Renders the frame's content lines with the given painter.
                val lines = (target as CaptionPainter.Frame).content.lines
                CaptionPainter.render(argument as CaptionPainter, lines)
            }
            15 -> {
                val handle = target as IndexingScheduler
                val indexingTask = argument as TimerTask
                // Only one indexing timer is kept: the old one is cancelled and the last state
                // cleared before a new Timer runs the task immediately and then every 1000 ms.
                if (!ShieldedObjects.isTracked(IndexingScheduler::class.java)) {
                    try {
                        try {
                            val timer = handle.timer
                            if (timer != null) {
                                timer.cancel()
                            }
                            handle.lastIndexState = null
                            val timer2 = Timer()
                            timer2.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                            handle.timer = timer2
                        } catch (e: Exception) {
                            // Scheduling errors are logged and swallowed; only a Throwable that
                            // escapes this handler reaches ShieldedObjects.reportFailure.
                            Log.e(IndexingScheduler.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        ShieldedObjects.reportFailure(IndexingScheduler::class.java, e)
                    }
                }
            }
            24 -> {
                val callback = target as PhoneNumberClient
                val data = argument as JSONObject
                (callback.listener as WebEventListener).onResult(-1, data)
            }
            3 -> {
                val session = target as t_2
                var info = session.g()
                val intent = argument as Intent
                // With no controller info, one is built for the intent's component package, or for
                // the named fallback package when the intent has no component.
                if (info == null) {
                    val component = intent.component
                    val packageName = if (component != null) {
                        component.packageName
                    } else {
                        "androidx.media3.session.MediaSessionService"
                    }
                    info = s_2.e_2(v_2.e_2(packageName, -1, -1), 1004000300, 6, false, null, Bundle.EMPTY)
                }
                // A false result means the session did not handle the media button intent, which
                // is then only logged.
                if (!session.r(info, intent)) {
                    CategoryBasedSearchAdapter.warn("MSessionService", "Ignored unrecognized media button intent.")
                }
            }
            // Runs a prediction for the two strings with an empty feature array.
            20 -> EventPredictor.predict(target as String, argument as String, FloatArray(0))
            1 -> {
                val future: DeferredResult = target as l_2
                val controller = argument as k_2
                // The controller is released only when the future ended by cancellation; otherwise
                // it is left to its owner.
                if (future.value is DeferredResult.Cancellation) {
                    controller.release()
                }
            }
            // Forwards the JSON response to the app event callback's success path.
            23 -> (target as AppEventCallback).onSuccess(argument as JSONObject)
            19 -> (target as com.google.firebase.messaging.k_2).a(argument as Intent)
            18 -> (target as RectangleBannerClick.Dispatcher).listener.reportCounters(argument as RenderCounters)
            5 -> {
                val dispatcher = target as androidx.media3.exoplayer.audio.c_2.a_2
                dispatcher.b.t(argument as Exception)
            }
            6 -> {
                val dispatcher = target as androidx.media3.exoplayer.audio.c_2.a_2
                dispatcher.b.j(argument as String)
            }
            22 -> {
                val provider = target as DeferredProvider
                val source = argument as ValueSource
                // A provider accepts a source only once: a second call finds the delegate no
                // longer EMPTY and throws IllegalStateException.
                if (provider.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared and the delegate set under the
                // provider's lock, so a handler is collected only once; it is notified after the
                // lock is released.
                val pending = synchronized(provider) {
                    val handler = provider.pendingHandler
                    provider.pendingHandler = null
                    provider.delegate = source
                    handler
                }
                pending.onAvailable(source)
            }
            14 -> {
                val eventName = target as String
                val bundle = argument as Bundle
                // Each event is logged through a new InternalEventLogger on the application
                // context, unless ShieldedObjects tracks ImplicitEventReporter; any failure is
                // reported rather than thrown.
                if (!ShieldedObjects.isTracked(ImplicitEventReporter::class.java)) {
                    try {
                        val context = AppContextHolder.applicationContext()
                        val logger = InternalEventLogger(context, null)
                        logger.logEvent(bundle, eventName)
                    } catch (e: Throwable) {
                        ShieldedObjects.reportFailure(ImplicitEventReporter::class.java, e)
                    }
                }
            }
            2 -> {
                val future: DeferredResult = target as ThirdBannerClick
                val list = argument as List<*>
                // When the future was cancelled, each non-null entry in the list is cancelled with
                // false, so work already running is not interrupted; null entries are skipped.
                if (future.value is DeferredResult.Cancellation) {
                    var index = 0
                    val size = list.size
                    while (index < size) {
                        if (list[index] != null) {
                            (list[index] as AccessType).cancel(false)
                        }
                        index++
                    }
                }
            }
            12 -> {
                val handle = target as ThrottledExecutor
                val runnable = argument as Runnable
                // The permit is released in finally, so one is returned after each run even when
                // the runnable throws.
                try {
                    runnable.run()
                } finally {
                    handle.semaphore.release()
                }
            }
            13 -> {
                val mainLooper = Looper.getMainLooper()
                // From API 28 the handler comes from ProfileInstallerInitializer; earlier versions
                // use a plain Handler on the main looper.
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    ProfileInstallerInitializer.b_2.a(mainLooper)
                } else {
                    Handler(mainLooper)
                }
                // Math.max(1000, 1) is 1000, so the random part is 0 to 999 and the task is posted
                // 5000 to 5999 ms later.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(HomeRunnable(argument as Context, 7), (delay + 5000).toLong())
            }
            7 -> {
                val dispatcher = target as androidx.media3.exoplayer.drm.b_2.a_2
                // The dispatcher's a and b are read and handed to R on the argument.
                val windowIndex = dispatcher.a
                val periodId = dispatcher.b
                (argument as androidx.media3.exoplayer.drm.b_2).R(windowIndex, periodId)
            }
            else -> (target as JsBridge).evaluateJavascript(argument as String, null)
        }
    }
}
