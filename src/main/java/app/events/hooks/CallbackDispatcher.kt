/*
 * Implements many unrelated callback interfaces on one class; only onCompleted reads the
 * constructor value kind, and every other method behaves the same for all instances. In
 * onCompleted, kinds 18, 20 and 21 and every other value each react to a feature-gate result by
 * setting an SDK flag, sending a settings request, or loading rules inside CrashShield guards. The
 * secondary constructors keep none of their playback arguments and only fix or pass through a
 * kind. The companion holds static helpers for type checks, endpoint names, error bodies and
 * string building.
 */
package app.events.hooks

import android.content.Context
import android.os.Build
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.offline.DownloadHelper
import cloudbridge.CloudBridgeSettings
import cloudbridge.SettingsResponseHandler
import com.facebook.GraphRequest
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestoreException
import com.network.eight.model.ErrorBody
import common.Flags
import core.FeatureGate
import core.SdkLogger
import errors.ErrorBodies
import filters.EventRuleFilter
import firestore.StatusMapper
import firestore.ValueListener
import io.grpc.StatusException
import io.grpc.StatusRuntimeException
import kotlin.jvm.internal.Intrinsics
import loading.TaskRunner
import org.json.JSONException
import platform.VersionComponent
import processing.EventProcessor
import safety.CrashShield
import sdk.LogBehavior
import sdk.RequestMethod
import sdk.SdkConfig
import trace.StackTraces
import util.ListenerRegistry
import util.ValueConsumer

/** Shared callback object; [kind] selects which behaviour each callback method runs. */
class CallbackDispatcher(@JvmField val kind: Int) : ListenerRegistry.Action, ListenerRegistry.CompletionAction,
    ValueListener, ValueConsumer, FeatureGate.Callback, MediaCodecSelector, Continuation<Any?, Any?>,
    TaskRunner.Callback, VersionComponent.Extractor {

    /**
     * Null or any type other than the DRM listener type throws ClassCastException before a() is
     * called.
     */
    override fun accept(o: Any?) {
        (o as androidx.media3.exoplayer.drm.b_2.a_2).a()
    }

    override fun onValue(o: Any?) {
        o as String?
    }

    /**
     * Checks system features in a fixed order, so the first match wins: a device declaring both
     * television and watch reports "tv". The embedded check only runs from API 26, since && skips
     * it below that, and a device with none of these features gets an empty string.
     */
    override fun extract(context: Context): String {
        val sdkInt = Build.VERSION.SDK_INT
        return if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
            "tv"
        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
            "watch"
        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
            "auto"
        } else if (sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
            "embedded"
        } else {
            ""
        }
    }

    override fun onStart() {
        DownloadHelper.n
    }

    override fun onStop() {}

    /**
     * Every unknown kind falls into the else branch, so any value other than 18, 20 or 21 loads
     * event rules. Only kind 18 does anything when the gate reports disabled.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            18 -> if (enabled) {
                SdkConfig.monitoringEnabled = true
            } else {
                SdkConfig.instance
            }
            20 -> if (enabled) {
                val tag = CloudBridgeSettings.tag
                val behavior = LogBehavior.APP_EVENTS
                // Only JSONException is caught; any other exception from building, logging or
                // sending the request reaches the caller.
                try {
                    val handler = SettingsResponseHandler()
                    // Builds a GET request whose path is the application id followed by
                    // "/cloudbridge_settings". The request is logged before it is sent.
                    val request = GraphRequest(null, SdkConfig.getApplicationId() + "/cloudbridge_settings", null,
                        RequestMethod.GET, handler, 32)
                    SdkLogger.shared
                    SdkLogger.Companion.log(behavior, tag as String,
                        " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                    request.d()
                } catch (e: JSONException) {
                    SdkLogger.shared
                    SdkLogger.Companion.log(behavior, tag as String,
                        " \n\nGraph Request Exception: \n=============\n%s\n\n ", StackTraces.format(e))
                }
            }
            21 -> if (enabled) {
                EventProcessor.instance
                // Setup is skipped once CrashShield has disabled the class, and any Throwable
                // thrown during setup goes to CrashShield.handle instead of propagating.
                if (!CrashShield.isDisabled(EventProcessor::class.java)) {
                    try {
                        EventProcessor.enabled.set(true)
                        EventProcessor.initialize()
                    } catch (e: Throwable) {
                        CrashShield.handle(EventProcessor::class.java, e)
                    }
                }
            }
            else -> if (enabled) {
                EventRuleFilter.instance
                if (!CrashShield.isDisabled(EventRuleFilter::class.java)) {
                    try {
                        // The filter is enabled only when loading produced at least one rule; an
                        // empty rule set leaves the flag as it was and does not clear it.
                        EventRuleFilter.instance.loadRules()
                        if (!EventRuleFilter.rules.isEmpty()) {
                            EventRuleFilter.enabled = true
                        }
                    } catch (e: Throwable) {
                        CrashShield.handle(EventRuleFilter::class.java, e)
                    }
                }
            }
        }
    }

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean
    ): List<MediaCodecInfo> {
        return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
    }

    override fun onIterationFinished(o: Any?, flags: Flags?) {
        o as PlaybackListener?
    }

    override fun invoke(o: Any?) {
        // Every variant only requires a non-null listener.
        o as PlaybackListener
    }

    /**
     * A successful task returns its result cast to Void?. On failure, gRPC status exceptions are
     * first mapped through StatusMapper. An exception that is, or maps to, a
     * FirebaseFirestoreException is rethrown as it is, and anything else is wrapped with code
     * UNKNOWN.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            return task.result as Void?
        }
        var exception = task.exception
        if (exception is StatusException) {
            exception = StatusMapper.toException(exception.a)
        } else if (exception is StatusRuntimeException) {
            exception = StatusMapper.toException(exception.a)
        }
        if (exception is FirebaseFirestoreException) {
            throw exception
        }
        // Both !! need a non-null exception and message; if either is null, NullPointerException
        // is thrown instead.
        throw FirebaseFirestoreException(exception!!.message!!, FirebaseFirestoreException.Code.UNKNOWN, exception)
    }

    /**
     * All secondary constructors ignore their data arguments. This one always gives kind 2, and
     * the others give 1, 10, 13 or the kind passed in.
     */
    constructor(value: Int, eventInfo: PlaybackListener.EventInfo?, flag: Boolean) : this(2)

    constructor(eventInfo: PlaybackListener.EventInfo?, value: Int) : this(1)

    constructor(eventInfo: PlaybackListener.EventInfo?, kind: Int, marker: Char) : this(kind)

    constructor(eventInfo: PlaybackListener.EventInfo?, first: Int, second: Int) : this(10)

    constructor(
        eventInfo: PlaybackListener.EventInfo?,
        format: androidx.media3.common.a_2?,
        stats: decoder.DecoderStats?,
        kind: Int
    ) : this(kind)

    constructor(eventInfo: PlaybackListener.EventInfo?, value: Any?, kind: Int) : this(kind)

    constructor(eventInfo: PlaybackListener.EventInfo?, flag: Boolean) : this(13)

    companion object {
        // Returns false for 1, 2 and 3 and true for 4 and 5; any other value, including 0, throws
        // NullPointerException.
        @JvmStatic
        fun isExtendedType(type: Int): Boolean {
            if (type != 1 && type != 2 && type != 3) {
                if (type != 4) {
                    if (type != 5) {
                        throw NullPointerException()
                    }
                    return true
                }
                return true
            }
            return false
        }

        // Only 1 to 4 have names. A type of 5 passes isExtendedType but throws
        // NullPointerException here.
        @JvmStatic
        fun endpointName(type: Int): String {
            return when (type) {
                1 -> "events"
                2 -> "people"
                3 -> "anonymous_people"
                4 -> "groups"
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun errorBodyFromResource(context: Context, resId: Int, expression: String?, error: Throwable?): ErrorBody {
            val string = context.getString(resId)
            Intrinsics.checkNotNullExpressionValue(string, expression)
            return ErrorBodies.create(string, error)
        }

        // joinWithNumbers(3, 7, "a", "-") returns "a3-7". A null middle is appended as the text
        // "null", and the same holds for the suffix in joinWithNumber.
        @JvmStatic
        fun joinWithNumbers(first: Int, second: Int, prefix: String, middle: String?): String {
            return StringBuilder(prefix).append(first).append(middle).append(second).toString()
        }

        @JvmStatic
        fun joinWithNumber(number: Int, prefix: String, suffix: String?): String {
            return StringBuilder(prefix).append(number).append(suffix).toString()
        }
    }
}
