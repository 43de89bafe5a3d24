/*
 * Implements several callback interfaces on one class; only apply and onCompleted read the
 * constructor value kind. For kind 20, apply maps each track group through a new InitCallback of
 * kind 21, so the class supplies its own per-element step. onCompleted sets up session monitoring,
 * parameter filtering, restrictions or an event blocklist once a gate reports enabled, each inside
 * CrashShield guards. Other members create a DRM object with a fallback, read the minimum SDK and
 * answer every task with -1. The companion holds size, store, string, map and list helpers.
 */
package app.events.hooks

import android.content.Context
import android.media.UnsupportedSchemeException
import android.os.Build
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import client.ApiClient
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import common.Group
import app.ui.tasks.AppSettingsManager
import core.FeatureGate
import core.SdkUtils
import entries.Entry
import filters.BlocklistFilter
import filters.ParameterFilter
import functional.Mapper
import kotlin.jvm.internal.Intrinsics
import lists.ListUtils
import mapping.ListMapper
import monitor.SessionMonitor
import monitor.SettingsListener
import org.json.JSONObject
import platform.VersionComponent
import query.QueryOption
import repository.StoreProvider
import restrictions.RestrictionManager
import safety.CrashShield
import sdk.SdkConfig
import source.LoadData
import source.LoadInfo
import storage.Store
import util.ListenerRegistry
import util.LogUtil
import java.util.UUID

/** Shared callback object; [kind] selects which behaviour each callback method runs. */
class InitCallback(@JvmField val kind: Int) : ListenerRegistry.Action, androidx.media3.exoplayer.drm.g_2.c_2,
    FeatureGate.Callback, VersionComponent.Extractor, Mapper, Continuation<Any?, Any?> {

    /**
     * Any Exception from the constructor, including UnsupportedSchemeException, does not
     * propagate; the code logs a warning naming the uuid and returns an e_2 instance instead.
     */
    override fun a(uuid: UUID?): androidx.media3.exoplayer.drm.g_2 {
        try {
            return FrameworkMediaDrm(uuid)
        } catch (e: UnsupportedSchemeException) {
            UnsupportedDrmException(e)
        } catch (e: Exception) {
            UnsupportedDrmException(e)
        }
        LogUtil.warn("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".")
        return androidx.media3.exoplayer.drm.e_2()
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            20 -> {
                // Each group in the container's list becomes its value through kind 21, and the
                // mapped list is passed to f_2.s.
                val trackGroups = (o as androidx.media3.exoplayer.source.h_2).m()
                return com.google.common.collect.f_2.s(ListMapper.map(InitCallback(21), trackGroups.groups))
            }
            21 -> return (o as Group).value
            else -> return (o as Entry).value
        }
    }

    /**
     * minSdkVersion is read only from API 24, where ApplicationInfo provides it; earlier versions
     * or missing info give an empty string.
     */
    override fun extract(context: Context): String {
        val applicationInfo = context.applicationInfo
        return if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
            applicationInfo.minSdkVersion.toString()
        } else {
            ""
        }
    }

    /**
     * Any kind other than 12, 14 or 15 sets up the blocklist; kind 12 reads SdkConfig.instance
     * even when the gate reports disabled.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            12 -> {
                SdkConfig.instance
                if (enabled) {
                    SessionMonitor.mode
                    if (!CrashShield.isDisabled(SessionMonitor::class.java)) {
                        try {
                            AppSettingsManager.instance
                            val listener = SettingsListener()
                            // The listener is added to the callbacks list before loadSettingsAsync
                            // is called, so it is registered when loading starts.
                            AppSettingsManager.callbacks.add(listener)
                            AppSettingsManager.loadSettingsAsync()
                        } catch (e: Throwable) {
                            CrashShield.handle(SessionMonitor::class.java, e)
                        }
                    }
                }
            }
            14 -> if (enabled) {
                ParameterFilter.instance
                if (!CrashShield.isDisabled(ParameterFilter::class.java)) {
                    try {
                        ParameterFilter.instance.loadRules()
                        val eventNames = ParameterFilter.eventNames
                        // The filter is disabled only when both event names and parameter rules
                        // are null or empty. For example, no event names plus one parameter rule
                        // gives enabled = true.
                        if (eventNames == null || eventNames.isEmpty()) {
                            val parameterRules = ParameterFilter.parameterRules
                            if (parameterRules == null || parameterRules.isEmpty()) {
                                ParameterFilter.enabled = false
                                return
                            }
                        }
                        ParameterFilter.enabled = true
                    } catch (e: Throwable) {
                        CrashShield.handle(ParameterFilter::class.java, e)
                    }
                }
            }
            15 -> if (enabled) {
                RestrictionManager.instance
                if (!CrashShield.isDisabled(RestrictionManager::class.java)) {
                    try {
                        // The flag is set before initialize, so an exception from initialize does
                        // not undo it here.
                        RestrictionManager.enabled = true
                        RestrictionManager.instance.initialize()
                    } catch (e: Throwable) {
                        CrashShield.handle(RestrictionManager::class.java, e)
                    }
                }
            }
            else -> if (enabled) {
                BlocklistFilter.instance
                if (!CrashShield.isDisabled(BlocklistFilter::class.java)) {
                    try {
                        val filter = BlocklistFilter.instance
                        // The instance check guards only the settings read. A null settings result
                        // or a null converted set keeps the previous blockedEvents.
                        if (!CrashShield.isDisabled(filter)) {
                            try {
                                AppSettingsManager.instance
                                val settings = AppSettingsManager.queryAppSettings(SdkConfig.getApplicationId(), false)
                                if (settings != null) {
                                    SdkUtils.instance
                                    val blockedEvents = SdkUtils.jsonArrayToSet(settings.eventFilterConfig)
                                    if (blockedEvents != null) {
                                        BlocklistFilter.blockedEvents = blockedEvents
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashShield.handle(filter, e)
                            }
                        }
                        val currentEvents = BlocklistFilter.blockedEvents
                        // Only a non-empty blocklist enables the filter; null or empty leaves the
                        // flag unchanged.
                        if (currentEvents != null && !currentEvents.isEmpty()) {
                            BlocklistFilter.enabled = true
                        }
                    } catch (e: Throwable) {
                        CrashShield.handle(BlocklistFilter::class.java, e)
                    }
                }
            }
        }
    }

    override fun invoke(o: Any?) {
        // Every variant only requires a non-null listener.
        o as PlaybackListener
    }

    /**
     * Returns -1 for every task without reading its result or exception.
     */
    override fun then(task: Task<Any?>): Any? {
        return -1
    }

    /**
     * Secondary constructors keep only a kind: the one passed in here and in the value form, 3 for
     * event info alone, 2 for load info, and 4 for the name-and-longs form.
     */
    constructor(kind: Int, eventInfo: PlaybackListener.EventInfo?, flag: Boolean) : this(kind)

    constructor(eventInfo: PlaybackListener.EventInfo?) : this(3)

    constructor(eventInfo: PlaybackListener.EventInfo?, loadInfo: LoadInfo?, loadData: LoadData?) : this(2)

    constructor(eventInfo: PlaybackListener.EventInfo?, value: Any?, kind: Int) : this(kind)

    constructor(eventInfo: PlaybackListener.EventInfo?, name: String?, first: Long, second: Long) : this(4)

    companion object {
        @JvmStatic
        fun computeSize(value: Int, first: Int, second: Int, third: Int): Int {
            // Adds the three values to CodedOutputStream.w(value) without any overflow check.
            return CodedOutputStream.w(value) + first + second + third
        }

        @JvmStatic
        fun getStoreChecked(
            value: String?,
            valueName: String?,
            json: JSONObject?,
            jsonName: String?,
            context: Context?
        ): Store {
            // A null value or json throws NullPointerException naming valueName or jsonName; past
            // these checks neither is used.
            Intrinsics.checkNotNullParameter(value, valueName)
            Intrinsics.checkNotNullParameter(json, jsonName)
            return StoreProvider.Companion.getInstance(context)
        }

        @JvmStatic
        fun appendNumberAndChar(builder: StringBuilder, number: Int, suffix: Char): String {
            // Appends to the caller's builder in place. A builder holding "x" with 4 and 'y'
            // returns "x4y" and keeps those additions.
            builder.append(number)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun builderWithNumber(number: Int, prefix: String, suffix: String?): StringBuilder {
            return StringBuilder(prefix).append(number).append(suffix)
        }

        @JvmStatic
        fun builderWithNumberAfter(
            number: Int,
            prefix: String,
            first: String?,
            second: String?,
            suffix: String?
        ): StringBuilder {
            // The number comes after both middle parts: builderWithNumberAfter(9, "a", "b", "c",
            // "d") holds "abc9d".
            return StringBuilder(prefix).append(first).append(second).append(number).append(suffix)
        }

        @JvmStatic
        fun singletonMap(key: String?, value: String?): HashMap<String?, String?> {
            val map = HashMap<String?, String?>()
            map.put(key, value)
            return map
        }

        @JvmStatic
        fun singleItemList(value: String?, client: ApiClient?, clientName: String?, listName: String?): List<*> {
            val list = ListUtils.singletonList(QueryOption.Item(value))
            // The client is only null-checked, and the error message uses clientName; the list
            // check uses listName.
            Intrinsics.checkNotNullParameter(client, clientName)
            Intrinsics.checkNotNullParameter(list, listName)
            return list
        }

        @JvmStatic
        fun appendLengthModulo(divisor: Int, text: String, builder: StringBuilder) {
            // "hello" with divisor 3 appends 2, and a divisor of 0 throws ArithmeticException.
            builder.append(text.length % divisor)
        }
    }
}
