/*
 * Adapts one class to many callback interfaces, so that a single instance number, the
 * constructor's kind, picks what some of the callbacks do. onCompleted and create branch on kind,
 * while the other overrides behave the same for every instance and mostly cast their untyped
 * arguments and forward them. A kind such as 5, 6 or 14 turns on a feature only when its class is
 * not flagged by ShieldedObjects, and reports failures there instead of throwing. Any other kind,
 * on success, gathers crash report files into a sorted JSON array. The companion holds stateless
 * helpers for parcels, strings, logging and timing.
 */
package app.adapters

import android.content.Context
import android.os.Parcel
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import app.analytics2.AnalyticsTracker
import app.core.Logger2
import app.events.RestrictiveEventRules
import app.events.hooks.InitCallback
import app.instrument.CrashFileUtils
import app.instrument.InstrumentReportCallback
import app.perf.PerfTrace
import app.ui.tasks.CrashFileFilter
import app.ui.tasks.CrashReportConfig
import app.ui.tasks.FeatureCheck
import async.TaskQueue
import binder.RemoteObject
import com.google.android.gms.internal.ads.zzea
import com.google.android.gms.internal.ads.zzgxd
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.perf.util.Timer
import comparators.ReportComparator
import components.ComponentProvider
import components.ComponentScope
import fensatix.ShieldedObjects
import extractor.ContainerExtractor
import extractor.ExtractorCatalog
import functional.Transformer
import logging.SdkLogger
import media.Closeable2
import metrics.MetricsReporter
import platform.DeviceInfo
import reports.InstrumentReportEntry
import sdk.AppContextHolder
import sdk.Availability
import services.ServiceFactory
import session.SessionFlags
import sorting.ListSorter
import transitions.SceneTransition
import versioning.VersionSource
import views.CollectionViews
import java.io.File
import java.lang.reflect.Constructor
import java.util.ArrayList
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONArray
import org.json.JSONException

/**
 * Callback implementation shared by several components; [kind] selects the behaviour of
 * [onCompleted] and [create].
 */
class SwitchAdapter(private val kind: Int) : Transformer, FeatureCheck.Callback, TaskQueue.Listener, MediaCodecUtil.e_2,
    VersionSource.Reader, ComponentProvider, com.google.firebase.storage.n_2.a_2,
    ExtractorCatalog.PluginLoader.ConstructorSource, SceneTransition.ListenerAction {
    /**
     * Loads the class by name, so a missing class fails with ClassNotFoundException and a class
     * that is not a ContainerExtractor fails in asSubclass; the class needs a public no-argument
     * constructor.
     */
    override fun provideConstructor(): Constructor<*> = Class.forName("androidx.media3.decoder.midi.MidiExtractor")
            .asSubclass(ContainerExtractor::class.java).getConstructor()

    override fun apply(input: Any?): Any? {
        // Any input other than a Closeable2 fails here with ClassCastException.
        val initializer = input as Closeable2
        // prepare runs before session is read, so the config comes from the prepared initializer.
        initializer.prepare()
        val session = initializer.session
        return com.google.common.collect.f_2.s(CollectionViews.create(InitCallback(21), session.config))
    }

    override fun b(listener: Any?, value: Any?) =
        (listener as com.google.firebase.storage.f_2).a(value as com.google.firebase.storage.l_2.a_2)

    /**
     * Returns an empty string when the platform reports no installer package for this app;
     * otherwise the installer name is passed through FirebaseCommonRegistrar.a.
     */
    override fun readVersion(context: Context): String {
        val vendingPackage = context.packageManager.getInstallerPackageName(context.packageName)
        return if (vendingPackage != null) FirebaseCommonRegistrar.a(vendingPackage) else ""
    }

    override fun notifyListener(listener: SceneTransition.Listener, transition: SceneTransition) =
        listener.onNotified(transition)

    /**
     * z is the success flag; only kind 14 acts on false as well.
     */
    override fun onCompleted(z: Boolean) {
        when (kind) {
            3 -> {
                if (z) {
                    // Kind 3 only ever sets the flag to true; a false result leaves its earlier
                    // value.
                    AppContextHolder.enabled = true
                }
            }

            5 -> {
                if (z) {
                    // The feature is skipped when its class is already flagged; any throw while
                    // enabling it is reported for that class, not rethrown.
                    if (!ShieldedObjects.isTracked(RestrictiveEventRules::class.java)) {
                        try {
                            RestrictiveEventRules.enabled = true
                            RestrictiveEventRules.updateRules()
                        } catch (e: Throwable) {
                            ShieldedObjects.reportFailure(RestrictiveEventRules::class.java, e)
                        }
                    }
                }
            }

            6 -> {
                if (z) {
                    if (!ShieldedObjects.isTracked(AnalyticsTracker::class.java)) {
                        try {
                            AnalyticsTracker.enabled = true
                            AnalyticsTracker.start()
                        } catch (e: Throwable) {
                            ShieldedObjects.reportFailure(AnalyticsTracker::class.java, e)
                        }
                    }
                }
            }

            14 -> {
                if (z) {
                    if (!ShieldedObjects.isTracked(SessionFlags::class.java)) {
                        try {
                            // Kind 14 copies z into the flag, so true sets it and false clears it,
                            // each under the same guard.
                            SessionFlags.flag.set(true)
                        } catch (e: Throwable) {
                            ShieldedObjects.reportFailure(SessionFlags::class.java, e)
                        }
                    }
                } else {
                    if (!ShieldedObjects.isTracked(SessionFlags::class.java)) {
                        try {
                            SessionFlags.flag.set(false)
                        } catch (e: Throwable) {
                            ShieldedObjects.reportFailure(SessionFlags::class.java, e)
                        }
                    }
                }
            }

            else -> {
                if (z) {
                    // Reports are gathered only when Availability allows it and CrashReportConfig
                    // is not enabled.
                    if (Availability.isAvailable() && !CrashReportConfig.isEnabled()) {
                        val dir = CrashFileUtils.getReportDir()
                        // A null report directory gives no files, so an empty array is written.
                        val arr: Array<File> = if (dir == null) emptyArray() else dir.listFiles(CrashFileFilter(2))
                        val entries = ArrayList<InstrumentReportEntry>()
                        for (file in arr) {
                            val entry = InstrumentReportEntry()
                            entry.fileName = file.name
                            val report = CrashFileUtils.readReport(file.name)
                            if (report != null) {
                                // optLong falls back to 0, so timestamp is set whenever the file
                                // parses; a missing error_message leaves errorMessage null.
                                entry.timestamp = report.optLong("timestamp", 0)
                                entry.errorMessage = report.optString("error_message", null)
                            }
                            // Files that cannot be read, or that lack an error message, are
                            // dropped.
                            if (entry.errorMessage != null && entry.timestamp != null) {
                                entries.add(entry)
                            }
                        }
                        ListSorter.sort(entries, ReportComparator(10))
                        val reports = JSONArray()
                        for (i in entries.indices) {
                            // At most the first 1000 sorted entries go into the JSON array, though
                            // the callback gets the full list.
                            if (i >= 1000) break
                            reports.put(entries[i])
                        }
                        CrashFileUtils.writeReports("error_reports", reports, InstrumentReportCallback(entries, 1))
                    }
                }
            }
        }
    }

    /**
     * Ranks decoders by name: "c2.android.aac.decoder" gives 1, "OMX.MTK.AUDIO.DECODER.RAW" gives
     * -1 below SDK 26, and any other name gives 0.
     */
    override fun g(e: Any?): Int {
        val name = (e as androidx.media3.exoplayer.mediacodec.e_2).a
        return if (name.startsWith("OMX.google") || name.startsWith("c2.android")) 1
        else if (DeviceInfo.sdkInt < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") -1 else 0
    }

    /**
     * Kind 12 and kind 21 pick their registrar; every other kind returns the shared scheduled
     * executor.
     */
    override fun create(scope: ComponentScope): Any {
        return when (kind) {
            12 -> FirebaseInstallationsRegistrar.a(scope)
            21 -> FirebasePerfRegistrar.a(scope)
            else -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
        }
    }

    companion object {
        @JvmStatic
        fun signOf(i: Int): Int {
            // Maps 1 to 1 and 2 to -1; any other code throws NullPointerException.
            return when (i) { 1 -> 1; 2 -> -1; else -> throw NullPointerException() }
        }

        @JvmStatic
        fun normalizeCode(i: Int): Int {
            // Passes codes 1 to 4 through unchanged and throws NullPointerException for any other
            // value.
            return when (i) { 1 -> 1; 2 -> 2; 3 -> 3; 4 -> 4; else -> throw NullPointerException() }
        }

        @JvmStatic
        fun accountSelectionKey(i: Int): String {
            // Codes outside 1 and 2 throw NullPointerException, so callers must pass only those
            // two.
            return when (i) { 1 -> "account_selection_token"; 2 -> "account_selection_state"; else -> throw NullPointerException() }
        }

        @JvmStatic
        fun computeSerializedSize(i: Int, i2: Int, i3: Int): Int {
            // Adds i2 and i3 to the value zzgxd.zzD gives for i.
            return zzgxd.zzD(i) + i2 + i3
        }

        @JvmStatic
        fun readInterface(p: Parcel): RemoteObject? {
            // The binder is read before the parcel is recycled, so the caller must not touch the
            // parcel after this call.
            val a = RemoteObject.Stub.asInterface(p.readStrongBinder())
            p.recycle()
            return a
        }

        @JvmStatic
        fun getChecked(factory: ServiceFactory?, interfaceCls: Class<*>, message: String): Any {
            // A null factory throws at the non-null assertion; a null service throws with the text
            // "<message> must not be null".
            val o = factory!!.createService(interfaceCls)
            if (o == null) throw NullPointerException("$message must not be null")
            return o
        }

        @JvmStatic
        fun concatWithChar(c: Char, cached: String, traceName: String): String {
            // Joins in the order cached, traceName, c, so ('/', "a", "b") gives "ab/".
            return StringBuilder(cached).append(traceName).append(c).toString()
        }

        @JvmStatic
        fun concatInt(v: Int, prefix: String): String {
            return StringBuilder(prefix).append(v).toString()
        }

        @JvmStatic
        fun appendLongAndString(sb: StringBuilder, l: Long, str: String): String {
            // Appends to the caller's builder, so sb keeps the long and string after the call.
            sb.append(l)
            sb.append(str)
            return sb.toString()
        }

        @JvmStatic
        fun logWithCode(code: Int, prefix: String, msg: String) {
            Logger2.log(StringBuilder(prefix).append(code).toString(), msg)
        }

        @JvmStatic
        fun writeBooleanWithInt(parcel: Parcel, flag: Int, value: Boolean?) {
            // Writes two ints, the flag and then 1 or 0, so a reader must read them in that order;
            // a null value throws.
            parcel.writeInt(flag)
            parcel.writeInt(if (value!!) 1 else 0)
        }

        @JvmStatic
        fun recordTimer(timer: Timer, trace: PerfTrace, reporter: PerfTrace) {
            // The duration is set on trace, while reporter is the object handed to
            // MetricsReporter.
            trace.setDurationMicros(timer.a())
            MetricsReporter.report(reporter)
        }

        @JvmStatic
        fun logConcat(str: String?, prefix: String, tag: String) {
            // A null str is joined as the text "null".
            zzea.zzf(tag, prefix + str)
        }

        @JvmStatic
        fun logJsonError(e: JSONException, sb: StringBuilder) {
            // Appends the exception's message to the caller's builder before logging the whole
            // text.
            sb.append(e.localizedMessage)
            SdkLogger.log(sb.toString())
        }
    }
}
