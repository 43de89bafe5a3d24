/*
 * Packs a receiver and two arguments into a Runnable so that one chosen action can run later, on
 * whatever thread executes it. run switches on kind and casts the three fields to the types that
 * branch expects, so a caller must pair each kind with matching argument types or a
 * ClassCastException is thrown when the action runs. The storage constructor always sets kind 5,
 * and the general constructor takes kind as given. Kinds 0 to 9 have their own branches, and any
 * other value runs the custom-tab login branch.
 */
package app.tasks

import app.session.PaymentFragment

import app.analytics.AutoLogger
import app.db.ListenMode
import app.db.ListenerSession
import app.db.QueryData
import app.events.AppEventTracker
import app.futures.BaseFuture
import app.futures.SettableResult
import app.internal.AppSettings
import app.ui.tasks.AppSettingsManager
import app.ui.tasks.CrashReportConfig
import app.ui.tasks.GatekeeperManager
import app.metrics.EventMetadata
import app.metrics.MetricRecord
import app.metrics.TracePayload
import app.net.ApiResponse
import app.net.CallFactory
import app.net.ResponseCallback
import app.adapters.ListenRequest
import app.sdk.AppContextHolder
import app.sdk.UserSettings
import app.transport.EventLogger

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.KeyEvent

import com.appsflyer.internal.AFa1dSDK
import com.facebook.FacebookException
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.google.firebase.perf.session.gauges.GaugeManager

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

// Runs one of several deferred actions; kind selects the action and the meaning of the three arguments.
class ActionRunner : Runnable {

    /**
     * Each field is assigned once in a constructor and read only in run. target is the receiver of
     * the action, and value and extra are its arguments, with a meaning that depends on kind.
     */
    @JvmField val target: Any?
    @JvmField val value: Any?
    @JvmField val extra: Any?
    @JvmField val kind: Int

    /**
     * Sets kind to 5 and stores listener in extra, which matches the casts branch 5 makes.
     */
    constructor(storage: com.google.firebase.storage.n_2, value: Any?, listener: com.google.firebase.storage.l_2.a_2) {
        this.kind = 5
        this.target = storage
        this.value = value
        this.extra = listener
    }

    /**
     * The parameter order is target, extra, value, kind, which is not the order of the fields, so
     * callers must pass extra second and value third.
     */
    constructor(target: Any?, extra: Any?, value: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.extra = extra
        this.value = value
    }

    override fun run() {
        // Only the kind 6 branch assigns this, and only when a non-empty cached settings string
        // parses as JSON; in every other case it stays null.
        var appSettings: AppSettings? = null
        when (this.kind) {
            0 -> {
                val future = target as SettableResult<Any?>
                val task = extra as Runnable
                val result = value

                try {
                    // A future that is already cancelled is left alone and the task never runs.
                    // Otherwise the task runs before the result is set, and a Throwable from
                    // either step becomes the future's exception, so the future is not left
                    // pending.
                    if (future.value !is BaseFuture.Cancelled) {
                        task.run()
                        future.set(result)
                    }
                } catch (e: Throwable) {
                    future.setException(e)
                }
            }
            1 -> {
                val callbackHandler = target as androidx.media3.session.t_2.c_2
                val sessionImpl = callbackHandler.`this$0`
                val controllerInfo = extra as androidx.media3.session.s_2.e_2
                // When k accepts the controller, value is passed on as a KeyEvent. Otherwise the
                // controller's a must be non-null, or !! throws a NullPointerException.
                if (sessionImpl.k(controllerInfo)) {
                    sessionImpl.a(value as KeyEvent, false)
                } else {
                    val remoteUserInfo = controllerInfo.a!!
                    val session = sessionImpl.h
                    session.H(1, PaymentFragment(session, 0), remoteUserInfo, true)
                }

                // Cleared after either path, once the key event or the queued H call has been
                // handed off.
                callbackHandler.a = null
            }
            2 -> {
                // Forwards the pair's two parts and value, cast to Exception, to r0 on the outer
                // instance's h.
                val listener = (target as androidx.media3.exoplayer.m_2.a_2).`this$0`.h
                val pair = extra as Pair<Int, androidx.media3.exoplayer.source.i_2.b_2>
                listener.r0(pair.first, pair.second, value as Exception)
            }
            3 -> {
                val session = target as ListenerSession
                // Ids advance by two per registration. For example, if nextId is 4, this
                // registration gets 4 and the next one gets 6, so every id handed out here keeps
                // the same parity.
                val idGenerator = session.idGenerator
                val targetId = idGenerator.nextId
                idGenerator.nextId = targetId + 2
                val registration = extra as ListenerSession.Registration
                registration.targetId = targetId
                // The current sequence number is read at registration time and stored with the
                // target id in a LISTEN QueryData.
                val sequenceNumber = session.persistence.sequenceProvider().currentSequence()
                val mode = ListenMode.LISTEN
                val request = value as ListenRequest
                val queryData = QueryData(request, targetId, sequenceNumber, mode)
                // The registration is given its QueryData before the target is added to the cache.
                registration.queryData = queryData
                session.targetCache.addTarget(queryData)
            }
            4 -> {
                AFa1dSDK.f(target as AFa1dSDK, extra as Context, value as Intent)
            }
            5 -> {
                (target as com.google.firebase.storage.n_2).e.b(value, extra as com.google.firebase.storage.l_2.a_2)
            }
            6 -> {
                val context = target as Context
                val settingsKey = extra as String
                val applicationId = value as String
                // Mode 0 is Context.MODE_PRIVATE. settingsKey selects the cached entry in this
                // preferences file.
                val preferences: SharedPreferences = context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0)
                val settingsString = preferences.getString(settingsKey, null)
                // Cached settings are used only when the stored string is non-empty. Malformed
                // JSON becomes null instead of ending the run.
                if (!CrashReportConfig.isNullOrEmpty(settingsString)) {
                    if (settingsString == null) {
                        throw IllegalStateException("Required value was null.".toString())
                    }

                    var cachedSettings: JSONObject?
                    try {
                        cachedSettings = JSONObject(settingsString)
                    } catch (e: JSONException) {
                        cachedSettings = null
                    }

                    if (cachedSettings != null) {
                        // appSettings holds the cached copy, not the fresh query, and only this
                        // copy is checked for an update message below.
                        appSettings = AppSettingsManager.parseSettings(applicationId, cachedSettings)
                    }
                }

                // The fresh response is parsed and then overwrites the cache under the same key,
                // so the next run reads this response.
                val settingsResponse = AppSettingsManager.querySettings()
                AppSettingsManager.parseSettings(applicationId, settingsResponse)
                preferences.edit().putString(settingsKey, settingsResponse.toString()).apply()
                // The update message is logged at most once per process, and only when cached
                // settings existed and their message is non-empty.
                if (appSettings != null && !AppSettingsManager.updateMessageLogged) {
                    val updateMessage = appSettings.updateMessage
                    if (updateMessage != null && !updateMessage.isEmpty()) {
                        AppSettingsManager.updateMessageLogged = true
                        Log.w(AppSettingsManager.logTag, updateMessage)
                    }
                }

                // Gatekeepers are cached under a key built from the application id, so an id of
                // 123 is stored under com.facebook.internal.APP_GATEKEEPERS.123.
                val gatekeepers = GatekeeperManager.queryGatekeepers()
                AppContextHolder.getContext().getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit().putString(String.format(
                    "com.facebook.internal.APP_GATEKEEPERS.%s", applicationId), gatekeepers.toString()).apply()
                GatekeeperManager.parseGatekeepers(applicationId, gatekeepers)
                val appContext = AppContextHolder.getContext()
                val appId = AppContextHolder.getAppId()
                // Event tracking starts only when auto-logging is enabled and the context is an
                // Application; otherwise a warning is logged and nothing is tracked.
                if (UserSettings.isAutoLogEnabled()) {
                    if (appContext is Application) {
                        AppEventTracker.startTracking(appContext, appId)
                    } else {
                        Log.w(
                            AutoLogger.logTag,
                            "Automatic logging of basic events will not happen, because FacebookSdk.getApplicationContext() returns object that is not instance of android.app.Application. Make sure you call FacebookSdk.sdkInitialize() from Application class and pass application context."
                        )
                    }
                }

                val loadState: AppSettingsManager.LoadState
                // The load state depends only on whether parsing left an entry for this id. It is
                // set before the callbacks are notified, so they see the final state.
                if (AppSettingsManager.settingsByAppId.containsKey(applicationId)) {
                    loadState = AppSettingsManager.LoadState.SUCCESS
                } else {
                    loadState = AppSettingsManager.LoadState.ERROR
                }

                AppSettingsManager.loadingState.set(loadState)
                AppSettingsManager.notifyCallbacks()
            }
            7 -> {
                // Cancellation is checked at delivery time, so a call cancelled after its response
                // arrived still gets onFailure with IOException("Canceled"). Exactly one of the
                // two callback methods runs.
                val call = (target as CallFactory.PendingCall.Delivery).`this$0`
                val canceled = call.cancelSignal.isCanceled()
                val callback = extra as ResponseCallback
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, value as ApiResponse)
                }
            }
            8 -> {
                val sessionId = extra as String
                val metadata = value as EventMetadata
                GaugeManager.d(target as GaugeManager, sessionId, metadata)
            }
            9 -> {
                val logger = target as EventLogger
                val builder = MetricRecord.newBuilder()
                // The builder is prepared before the trace payload is set on its instance, and the
                // record is then logged with the metadata.
                builder.prepareWrite()
                MetricRecord.setTracePayload(builder.instance, extra as TracePayload)
                logger.log(builder, value as EventMetadata)
            }
            else -> {
                val handler = target as CustomTabLoginMethodHandler
                val request = extra as LoginClient.Request
                val values = value as Bundle

                // i runs before y. A FacebookException from either call leads to y being called
                // with null values and the exception, so y can run twice when it is y that throws.
                try {
                    handler.i(request, values)
                    handler.y(request, values, null)
                } catch (e: FacebookException) {
                    handler.y(request, null, e)
                }
            }
        }
    }
}
