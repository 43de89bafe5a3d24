/*
 * A single Runnable whose run() chooses one of four jobs by kind and reads its inputs from four
 * untyped slots, each cast to the type that job expects. Kind 0 answers a controller's connection
 * request to a media session: it registers the controller, builds connection state and sends it
 * back, or signals disconnection on every path that does not reach a successful send. Kind 1 hands
 * a list of media items to a callback with the session's player, and kind 2 runs an on-device
 * model on a clicked view's features and records the prediction. Any other kind performs an HTTPS
 * GET with query parameters and posts the parsed JSON or the error to the client's handler. The
 * constructors fix which slot holds what, so each kind only works with values from its matching
 * constructor.
 */
package app.session

import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import androidx.media3.common.MediaItem
import androidx.media3.session.C_2
import androidx.media3.session.c_2
import androidx.media3.session.f_2
import androidx.media3.session.n_2
import androidx.media3.session.s_2
import androidx.media3.session.t_2
import androidx.media3.session.y_2
import app.callbacks.TaskRunnable
import app.callbacks.TaskRunnable2
import app.dispatch.MediaPlayerWrapper
import app.tasks.MediaLog
import appevents.AppEventCallback
import appevents.AppEventClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import fensatix.ShieldedObjects
import dispatch.DispatchRunnable
import guard.Checks
import ml.ModelRunner
import sdk.SdkContext
import sdkutil.SdkUtility
import suggestions.ClickEventTracker
import suggestions.PredictionHistory
import suggestions.ViewFeatures
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

class BackgroundJob private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Runnable {
    /**
     * Arguments arrive as second, third, first, fourth, kind and are reordered into the primary
     * constructor; kinds 0 and 2 can only be created here, e.g. BackgroundJob(a, b, c, d, 2)
     * stores c as first and a as second.
     */
    constructor(second: Any?, third: Any?, first: Any?, fourth: Any?, kind: Int) :
        this(kind, first, second, third, fourth)

    /**
     * Kind 1 keeps the session in first, callback in second, controller in third and items in
     * fourth.
     */
    constructor(
        session: t_2,
        callback: y_2.c_2,
        controller: s_2.e_2,
        items: List<MediaItem>,
    ) : this(1, session, callback, controller, items)

    /**
     * Kind 3 falls to the else branch of run(), with params in first, the client in second, the
     * fixed endpoint in third and the callback in fourth.
     */
    constructor(
        client: AppEventClient,
        params: JSONObject?,
        callback: AppEventCallback,
    ) : this(3, params, client, "https://appevents.example/prod/appevent", callback)

    override fun run() {
        when (kind) {
            0 -> {
                val controller = third as s_2.e_2
                val session = first as t_2
                val future = fourth as f_2
                val service = second as y_2
                val connectedControllers = service.d
                // i is set to 1 only after K0 returns normally; every other exit, including each
                // early return, leaves it 0 for the finally block.
                var i = 0
                try {
                    // The controller is removed from service.e before any check, so the removal
                    // happens even when the request is later rejected.
                    service.e.remove(controller)
                    // Returning here when session.l() is true still runs the finally block.
                    if (session.l()) return
                    val controllerCallback = controller.e as y_2.a_2?
                    Checks.checkNotNull(controllerCallback)
                    val binder = controllerCallback!!.a.asBinder()
                    var connectionResult = session.o(controller)
                    // The request proceeds if the result's a flag or the controller's d flag is
                    // set; with only d, a replacement result with C_2.b and no player commands is
                    // used, and with neither the code drops to finally.
                    if (connectionResult.a || controller.d) {
                        if (!connectionResult.a) {
                            connectionResult =
                                s_2.c_2(
                                    C_2.b,
                                    MediaPlayerWrapper.CommandSet.NONE,
                                    null,
                                )
                        }
                        // A repeated request only logs a warning; the call to a(...) below still
                        // runs for the same controller.
                        if (connectedControllers.i(controller)) {
                            MediaLog.warn(
                                "MediaSessionStub",
                                "Controller $controller has sent connection request multiple times",
                            )
                        }
                        connectedControllers.a(binder, controller, connectionResult.b, connectionResult.c)

                        val sequenceManager = connectedControllers.h(controller)
                        // If h finds nothing for the controller right after a(...), the request is
                        // abandoned and finally reports failure.
                        if (sequenceManager == null) {
                            MediaLog.warn(
                                "MediaSessionStub",
                                "Ignoring connection request from unknown controller info",
                            )
                            return
                        }
                        val playerWrapper = session.s
                        val playerInfo = service.L2(playerWrapper.createPlayerInfo())
                        // Activity, layout and extras fall back to the session's own values when
                        // the connection result leaves them null.
                        val sessionActivity = connectionResult.f ?: session.t
                        val layout = connectionResult.d ?: session.A
                        val extras = connectionResult.e ?: session.B
                        val connectionState =
                            c_2(
                                1004000300,
                                4,
                                service,
                                sessionActivity,
                                layout,
                                connectionResult.b,
                                connectionResult.c,
                                playerWrapper.availableCommands(),
                                session.j.a.l(),
                                extras,
                                playerInfo,
                            )

                        // l() is checked again after building the state; a true result here also
                        // ends in the finally's T(0).
                        if (session.l()) {
                            return
                        }
                        try {
                            val sequenceNumber = sequenceManager.a()
                            val bundle: Bundle
                            // An n_2 future gets a bundle holding only the binder from
                            // connectionState under c_2.w; any other future gets the full bundle
                            // from connectionState.b(controller.c).
                            if (future is n_2) {
                                bundle = Bundle()
                                val stateBinder = connectionState.a_2()
                                bundle.putBinder(c_2.w, stateBinder)
                            } else {
                                bundle = connectionState.b(controller.c)
                            }
                            // If K0 throws RemoteException, i stays 0 and the finally block sends
                            // T(0).
                            future.K0(sequenceNumber, bundle)
                            i = 1
                        } catch (e: RemoteException) {
                        }
                        if (i != 0) {
                            // After a successful send, e.c runs with session.k and the controller
                            // unless z is set and t_2.m(controller) is also true.
                            if (!session.z || !t_2.m(controller)) {
                                session.e.c(session.k, controller)
                            }
                            return
                        }
                    }
                } finally {
                    // Tell the controller it is disconnected unless the connection went through
                    if (i == 0) {
                        try {
                            // A RemoteException from T(0) is ignored.
                            future.T(0)
                        } catch (e: RemoteException) {
                        }
                    }
                }
            }

            1 -> {
                val session = first as t_2
                // Once session.l() is true the items are not passed on.
                if (session.l()) {
                    return
                }
                val playerWrapper = session.s
                val controller = third as s_2.e_2
                @Suppress("UNCHECKED_CAST")
                val list = fourth as List<MediaItem>
                val callback = second as y_2.c_2
                callback.c(playerWrapper, controller, list)
            }

            2 -> {
                val viewData = second as JSONObject
                val buttonText = third as String
                val owner = first as ClickEventTracker
                val pathId = fourth as String
                // The whole job is skipped when ShieldedObjects reports ClickEventTracker as
                // disabled.
                if (ShieldedObjects.isDisabled(ClickEventTracker::class.java)) {
                    return
                }
                // Ordinary exceptions are dropped by the inner catch; only throwables that are not
                // Exceptions, such as Errors, reach handleThrowable.
                try {
                    try {
                        // The app name is lower-cased with the default locale before it feeds both
                        // feature extractors.
                        val rawAppName = SdkUtility.appName(SdkContext.applicationContext()) as String
                        val appName = rawAppName.lowercase(Locale.getDefault())
                        val features = ViewFeatures.extract(appName, viewData)
                        val textFeature = ViewFeatures.textFeature(buttonText, owner.screenName, appName)
                        // Without view features nothing is predicted or recorded.
                        if (features != null) {
                            val predictions =
                                ModelRunner.predict(
                                    ModelRunner.ModelTask.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(features),
                                    arrayOf(textFeature),
                                )
                            if (predictions != null) {
                                // Only the first prediction is read, matching the single-row input
                                // arrays.
                                val prediction = predictions[0]
                                // Every prediction, "other" included, is recorded under pathId,
                                // but only a different label is applied to the click.
                                PredictionHistory.record(pathId, prediction)
                                if (prediction != "other") {
                                    ClickEventTracker.Companion.applyPrediction(prediction, buttonText, features)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } catch (e: Throwable) {
                    ShieldedObjects.handleThrowable(ClickEventTracker::class.java, e)
                }
            }

            else -> {
                // Any kind other than 0, 1 and 2 runs here; the client constructor sets kind 3.
                val httpUrl = third as String
                val listener = fourth as AppEventCallback
                val client = second as AppEventClient
                var connection: HttpsURLConnection? = null
                try {
                    val builder = Uri.parse(httpUrl).buildUpon()
                    val params = first as JSONObject?
                    if (params != null) {
                        // Each params entry becomes a query parameter through optString, and an
                        // empty key is skipped, e.g. {"a":1,"":2} adds only a=1.
                        val keys = params.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val value = params.optString(key)
                            if (key.length == 0) continue
                            builder.appendQueryParameter(key, value)
                        }
                    }
                    val urlConnection =
                        FirebasePerfUrlConnection.instrument(URL(builder.build().toString()).openConnection()) as HttpsURLConnection
                    // The connection is stored before the request is made so finally can
                    // disconnect it on every path.
                    connection = urlConnection
                    urlConnection.setRequestMethod("GET")
                    urlConnection.setDoInput(true)
                    urlConnection.setRequestProperty("Accept", "application/json")
                    val responseCode = urlConnection.getResponseCode()
                    // Only 200, 201 and 202 count as success; any other code, e.g. 204 or 404,
                    // reaches the listener as an Exception naming that code.
                    if (responseCode == 200 || responseCode == 201 || responseCode == 202) {
                        val bufferedReader = BufferedReader(InputStreamReader(urlConnection.getInputStream()))
                        val stringBuilder = StringBuilder()
                        while (true) {
                            val line = bufferedReader.readLine()
                            if (line == null) {
                                break
                            }
                            stringBuilder.append(line)
                        }
                        bufferedReader.close()
                        val jsonObject: Any
                        val body = stringBuilder.toString()
                        // An empty body becomes an empty JSONObject; a non-empty body that is not
                        // valid JSON throws and is reported through the exception branch.
                        if (body.isEmpty()) {
                            jsonObject = JSONObject()
                        } else {
                            jsonObject = JSONObject(body)
                        }
                        // Success, error code and exception are all posted to client.mainHandler,
                        // so the listener runs on that handler's thread rather than this job's.
                        client.mainHandler.post(DispatchRunnable(23, listener, jsonObject))
                        return
                    }
                    client.mainHandler.post(TaskRunnable2(22, listener, Exception("$responseCode response code")))
                    return
                } catch (e: Exception) {
                    client.mainHandler.post(TaskRunnable(25, listener, e))
                    return
                } finally {
                    connection?.disconnect()
                }
            }
        }
    }
}
