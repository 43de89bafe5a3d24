/*
 * Implements, in one class, many single-method callback interfaces from Firebase, Play services
 * tasks, media extraction and the Facebook SDK, with the constructor value a choosing the
 * behaviour of several methods. The heaviest path is j: on enable it installs a crash handler
 * under a shared lock, then, if a feature is on, loads stored crash reports, wraps each valid one
 * in a Graph request and sends them as one batch on the SDK executor. e reads a rollout assignment
 * from a JsonReader, and the companion holds small string and arithmetic helpers.
 */
package com.google.android.gms.internal.ads

import android.util.JsonReader
import android.util.Log
import androidx.fragment.app.Fragment
import callbacks.ReportCallback
import carousel.ShowsCarouselHolder
import com.facebook.GraphRequest
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.firebase.storage.e_2
import com.google.firebase.storage.p_2
import components.ComponentCreator
import components.ComponentProvider
import concurrency.SharedExecutor
import crashhandling.CrashHandler
import fensatix.FensaTixState
import decoding.JsonDecoder
import errorreports.ErrorReportState
import events.EventSource
import extractor.Id3Parser
import extractor.MediaExtractor
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.Arrays
import kotlin.jvm.internal.Intrinsics
import mapping.Mapper
import observers.Change
import observers.Observable
import org.json.JSONException
import org.json.JSONObject
import reports.CrashReport
import reports.ReportFileFilter
import reports.ReportFiles
import rollouts.RolloutAssignment
import rollouts.RolloutVariant
import sdk.RequestBatch
import sdk.RequestBatchTask
import sdk.SdkSettingsPath
import sdk.UserSettings
import sdkcore.Features
import sdkcore.JsonUtils
import sdkcore.Preconditions
import strings.ClassRefProvider
import symbols.Symbol
import threadcheck.ThreadChecker
import values.MappedValue

/**
 * The value a is fixed at construction and checked in a (17), c (7) and f (6, 12, 22); every other
 * value takes the default branch.
 */
class b_2(@JvmField val a: Int) : Continuation<Any?, Any?>, p_2.a_2, Id3Parser.Frames.Predicate, ComponentCreator, EventSource.Dispatcher, Features.Callback, Observable.Observer, Mapper.Function, JsonDecoder.ObjectReader, ShowsCarouselHolder {

    // Accepts the COMM and MLLT frame ids, compared byte by byte.
    override fun a(i: Int, i1: Int, i2: Int, i3: Int, i4: Int): Boolean {
        // With a equal to 17 every frame is rejected; otherwise, when i is 2 the fourth byte is
        // not checked, so 67,79,77 followed by any value passes.
        when (a) {
            17 -> return false
            else -> return i1 == 67 && i2 == 79 && i3 == 77 && (i4 == 77 || i == 2) || (i1 == 77 && i2 == 76 && i3 == 76 && (i4 == 84 || i == 2))
        }
    }

    /**
     * Only a cast: null passes through, and a non-null value that is not a MappedValue throws
     * ClassCastException.
     */
    override fun apply(value: Any?): Any? {
        return value as MappedValue?
    }

    /**
     * Throws ClassNotFoundException when the named class is absent at runtime; asSubclass throws
     * ClassCastException if it is not a MediaExtractor.
     */
    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun b(): Constructor<*> {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(MediaExtractor::class.java).getConstructor()
    }

    /**
     * Only a equal to 7 delivers the source to the receiver; any other value ends it with
     * onComplete and never passes the source.
     */
    override fun c(receiver: EventSource.Receiver, source: EventSource) {
        when (a) {
            7 -> receiver.onEvent(source)
            else -> receiver.onComplete()
        }
    }

    override fun d(listener: Any?, result: Any?) {
        // A null listener fails at the !! below with NullPointerException before a() is called.
        val storageTask = listener as e_2?
        val snapshot = result as com.google.firebase.storage.n_2.a_2?
        storageTask!!.a()
    }

    @Throws(IOException::class)
    override fun e(reader: JsonReader): Any? {
        // Keys may come in any order; unknown keys are skipped, and a repeated key overwrites the
        // earlier value.
        val builder = RolloutAssignment.Builder()
        reader.beginObject()
        while (reader.hasNext()) {
            val next = reader.nextName()
            when (next) {
                "parameterKey" -> {
                    builder.parameterKey = reader.nextString()
                        ?: throw NullPointerException("Null parameterKey")
                }

                "templateVersion" -> {
                    builder.templateVersion = reader.nextLong()
                    // ORs 1 into setFlags next to the value, so the builder's flags record that
                    // templateVersion was read.
                    builder.setFlags = builder.setFlags or 1
                }

                "rolloutVariant" -> {
                    // The nested object is read whole here, so its closing endObject must run
                    // before the outer loop resumes.
                    reader.beginObject()
                    var rolloutId: String? = null
                    var variantId: String? = null
                    while (reader.hasNext()) {
                        val next2 = reader.nextName()
                        when (next2) {
                            "rolloutId" -> {
                                rolloutId = reader.nextString()
                                    ?: throw NullPointerException("Null rolloutId")
                            }

                            "variantId" -> {
                                variantId = reader.nextString()
                                    ?: throw NullPointerException("Null variantId")
                            }

                            else -> reader.skipValue()
                        }
                    }
                    reader.endObject()
                    // Both ids are required; each missing name is added with a leading space, so a
                    // variant with neither gives the message built from "Missing required
                    // properties:" and " rolloutId variantId".
                    if (rolloutId == null || variantId == null) {
                        val sb2 = StringBuilder()
                        if (rolloutId == null) {
                            sb2.append(" rolloutId")
                        }
                        if (variantId == null) {
                            sb2.append(" variantId")
                        }
                        throw IllegalStateException(
                            ClassRefProvider.concat(
                                "Missing required properties:",
                                sb2
                            )
                        )
                    }
                    builder.rolloutVariant = RolloutVariant(rolloutId, variantId)
                }

                "parameterValue" -> {
                    builder.parameterValue = reader.nextString()
                        ?: throw NullPointerException("Null parameterValue")
                }

                else -> reader.skipValue()
            }
        }
        // Consumes the outer closing brace so the reader is left after this object for the caller.
        reader.endObject()
        return builder.build()
    }

    /**
     * Builds a component from the provider chosen by a; for 12 the provider is not used and the
     * shared executor instance is returned.
     */
    override fun f(provider: ComponentProvider): Any? {
        return when (a) {
            6 -> FirebasePerfRegistrar.a(provider)
            12 -> {
                val scheduledExecutorKey = ExecutorsRegistrar.a
                SharedExecutor.INSTANCE
            }

            22 -> FirebaseSessionsRegistrar.e(provider)
            else -> FirebaseSessionsRegistrar.b(provider)
        }
    }

    /**
     * Changes are ignored.
     */
    override fun h(change: Change) {
    }

    /**
     * Does nothing when z is false; all work below runs only on enable.
     */
    override fun j(z: Boolean) {
        if (z) {
            // The lock makes the check and install of the handler atomic, so two concurrent
            // enables cannot install two handlers.
            synchronized(CrashHandler.lock) {
                val sdkSettings = SdkSettingsPath.instance
                if (UserSettings.isLoggingEnabled()) {
                    // Pending reports are sent before the handler is installed, and only while
                    // logging is enabled.
                    CrashHandler.Reports.sendPending()
                }
                if (CrashHandler.instance != null) {
                    Log.w("l6.a", "Already enabled!")
                } else {
                    // The handler already in place is handed to the new CrashHandler, and a second
                    // enable keeps the first instance and only logs a warning.
                    val currentDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                    CrashHandler.instance = CrashHandler(currentDefaultExceptionHandler)
                    Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                }
            }
            val featureManager = Features.instance
            if (Features.isEnabled(Features.Feature.FensaTix)) {
                FensaTixState.enabled = true
                if (UserSettings.isLoggingEnabled() && !JsonUtils.isRestricted()) {
                    val dir = ReportFiles.getReportsDir()
                    // A missing directory or a null listFiles result both give an empty array, so
                    // the loop below just does nothing.
                    val reportFiles =
                        if (dir == null) arrayOf<File>() else dir.listFiles(ReportFileFilter(0)) ?: arrayOf()
                    val arrayList = ArrayList<GraphRequest>()
                    val length = reportFiles.size
                    var i = 0
                    while (i < length) {
                        val file = reportFiles[i]
                        i++
                        val crashReport = CrashReport.Loader.load(file)
                        // Invalid reports are skipped; a report whose JSON cannot be built is
                        // dropped by the empty catch and the rest go on.
                        if (crashReport.isValid()) {
                            val jSONObject = JSONObject()
                            try {
                                jSONObject.put("crash_shield", crashReport.toString())
                                val graphTag = GraphRequest.j
                                // The path is the application id followed by /instruments, e.g. an
                                // id of 123 gives 123/instruments.
                                val format = String.format("%s/instruments", *Arrays.copyOf(arrayOf<Any?>(SdkSettingsPath.getApplicationId()), 1))
                                val request = GraphRequest.c_2.h(
                                    null,
                                    format,
                                    jSONObject,
                                    ReportCallback(crashReport, 2)
                                )
                                arrayList.add(request)
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    // No batch is built or checked when no report produced a request.
                    if (!arrayList.isEmpty()) {
                        val requests = RequestBatch(arrayList)
                        val graphTag = GraphRequest.j
                        Preconditions.checkRequests(requests)
                        // The batch runs asynchronously on the SDK executor, so j returns before
                        // any request completes.
                        RequestBatchTask(requests).executeOnExecutor(
                            SdkSettingsPath.getExecutor(),
                            *arrayOfNulls<Void>(0)
                        )
                    }
                }
                // Set whenever FensaTix is enabled, even when logging is off or restricted and
                // no reports were sent.
                ErrorReportState.enabled = true
            }
            val threadFeatureManager = Features.instance
            if (Features.isEnabled(Features.Feature.ThreadCheck)) {
                val threadCheckValue = ThreadChecker.state
            }
        }
    }

    /**
     * Always returns 403; the task and its result are not read.
     */
    override fun then(task: Task<Any?>): Any? {
        return 403
    }

    companion object {
        /**
         * Integer division is done twice and truncates, e.g. g(7, 2, 1) = 3 + 3 + 1 = 7; i1 of 0
         * throws ArithmeticException.
         */
        @JvmStatic
        fun g(i: Int, i1: Int, i2: Int): Int {
            return i / i1 + i / i1 + i2
        }

        /**
         * The number goes after the text, e.g. i(5, "x") gives "x5".
         */
        @JvmStatic
        fun i(i: Int, str: String): String {
            val sb = StringBuilder(str)
            sb.append(i)
            return sb.toString()
        }

        @JvmStatic
        fun k(str: String, fragment: Fragment?, str2: String?): String {
            val sb = StringBuilder(str)
            sb.append(fragment)
            sb.append(str2)
            return sb.toString()
        }

        /**
         * Kotlin's nullable string plus writes any null part as "null", e.g. l(null, "a", "b")
         * gives "nullab"; m does the same for four parts.
         */
        @JvmStatic
        fun l(str: String?, str2: String?, str3: String?): String {
            return str + str2 + str3
        }

        @JvmStatic
        fun m(str: String?, str2: String?, str3: String?, str4: String?): String {
            return str + str2 + str3 + str4
        }

        /**
         * name1 and name2 are the parameter names reported if first or second is null; second is
         * only checked, and the result comes from first alone.
         */
        @JvmStatic
        fun n(first: Symbol?, name1: String?, second: Symbol?, name2: String?): String? {
            Intrinsics.checkNotNullParameter(first, name1)
            Intrinsics.checkNotNullParameter(second, name2)
            return first!!.asString()
        }

        /**
         * Returns the builder rather than a string, so callers can keep appending; a null str
         * appends "null".
         */
        @JvmStatic
        fun o(str: String?): StringBuilder {
            val sb = StringBuilder()
            sb.append(str)
            return sb
        }

        @JvmStatic
        fun p(str: String, str2: String?, str3: String?): StringBuilder {
            val sb = StringBuilder(str)
            sb.append(str2)
            sb.append(str3)
            return sb
        }

        @JvmStatic
        fun q(i: Int, i1: Int, i2: Int): Int {
            return com.google.android.gms.internal.play_billing.zzck.zzw(i) + i1 + i2
        }
    }
}
