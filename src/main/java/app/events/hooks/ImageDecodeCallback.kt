/*
 * Implements many callback interfaces on one class; only apply and onCompleted read the
 * constructor value kind. Depending on kind, onCompleted turns on reporting, registers crash,
 * error and ANR feature checks, schedules a monitor task, runs conversion tracking, or loads
 * filter rules from app settings. Other members decode bitmaps, rank decoders, read the target SDK
 * and create a component. The companion offers arithmetic, request, client, string, parcel and
 * logging helpers.
 */
package app.events.hooks

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import androidx.lifecycle.K_2
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.image.ImageDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.p_2
import capture.CaptureManager
import com.facebook.GraphRequest
import com.google.firebase.abt.component.AbtRegistrar
import components.ComponentLookup
import components.ComponentProvider
import conversions.ConversionTask
import conversions.ConversionTracker
import app.ui.tasks.AppSettingsManager
import core.FeatureGate
import core.SdkUtils
import entries.Entry
import errors.RequestFactory
import execution.RequestExecutor
import filters.RuleFilter
import functional.Mapper
import handlers.FeatureHandlers
import http.HttpService
import image.BitmapDecoders
import imaging.BitmapDecoding
import logging.AppLog
import monitor.MonitorTask
import output.OutputSink
import platform.VersionComponent
import plugins.PluginHolder
import requests.Request
import requests.Response
import safety.CrashShield
import sdk.SdkConfig
import sdk.SdkSettings
import serialization.Serializer
import state.StateHolder
import util.ListenerRegistry
import util.ValueConsumer
import java.io.IOException

/** Shared callback object; [kind] selects which behaviour each callback method runs. */
class ImageDecodeCallback(@JvmField val kind: Int) : ListenerRegistry.Action, GraphRequest.d_2,
    androidx.media3.exoplayer.drm.c_2.b_2, FeatureGate.Callback, BitmapDecoders.Decoder, StateHolder.Observer,
    MediaCodecUtil.e_2, OutputSink, VersionComponent.Extractor, Mapper, ValueConsumer, ComponentProvider {

    override fun accept(o: Any?) {
        (o as p_2.b_2).b.release()
    }

    /**
     * Kind 23 returns the simple class name of the holder's plugin, so a plugin of class FooPlugin
     * gives "FooPlugin". Every other kind casts to Entry and returns its key.
     */
    override fun apply(o: Any?): Any? {
        return when (kind) {
            23 -> (o as PluginHolder).getPlugin().javaClass.simpleName
            else -> (o as Entry).key
        }
    }

    /**
     * A targetSdkVersion of 34 gives "34"; missing application info gives an empty string.
     */
    override fun extract(context: Context): String {
        val applicationInfo = context.applicationInfo
        return if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
    }

    /**
     * A ParserException is rethrown with both sizes in the message; a 100-byte array with length
     * 80 reads "data.length = 100, input length = 80". An IOException is wrapped without extra
     * text, and other exceptions pass through unchanged.
     */
    @Throws(ImageDecoderException::class)
    fun decodeBitmap(length: Int, data: ByteArray): Bitmap {
        try {
            return BitmapDecoding.decode(length, data)
        } catch (e: ParserException) {
            throw ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = "
                    + data.size + ", input length = " + length + ")", e)
        } catch (e: IOException) {
            throw ImageDecoderException(e)
        }
    }

    /**
     * Only kind 12 acts on a disabled result. Any kind other than 11, 12, 14 or 15 runs the
     * rule-filter setup.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            11 -> {
                SdkConfig.instance
                // The three feature checks are registered only when both the gate and SdkSettings
                // collection are on, each with its own handler.
                if (enabled && SdkSettings.isCollectionEnabled()) {
                    FeatureGate.instance
                    val crashReport = FeatureGate.Feature.CrashReport
                    FeatureGate.checkFeature(com.google.android.gms.internal.ads.a_2(8), crashReport)
                    val errorReport = FeatureGate.Feature.ErrorReport
                    FeatureGate.checkFeature(FeatureHandlers(23), errorReport)
                    val anrReport = FeatureGate.Feature.AnrReport
                    FeatureGate.checkFeature(K_2(9), anrReport)
                }
            }
            12 -> if (enabled) {
                SdkConfig.reportingEnabled = true
            } else {
                SdkConfig.instance
            }
            14 -> if (enabled) {
                CaptureManager.instance
                if (!CrashShield.isDisabled(CaptureManager::class.java)) {
                    try {
                        // The inner catch swallows any Exception from scheduling, so the outer
                        // CrashShield catch only sees Errors or failures inside the inner handler.
                        try {
                            SdkConfig.getExecutor().execute(MonitorTask(2))
                        } catch (e: Exception) {
                            SdkUtils.instance
                            SdkConfig.instance
                        }
                    } catch (e: Throwable) {
                        CrashShield.handle(CaptureManager::class.java, e)
                    }
                }
            }
            15 -> if (enabled) {
                ConversionTracker.instance
                if (!CrashShield.isDisabled(ConversionTracker::class.java)) {
                    try {
                        SdkUtils.runSafely(ConversionTask())
                    } catch (e: Throwable) {
                        CrashShield.handle(ConversionTracker::class.java, e)
                    }
                }
            }
            else -> if (enabled) {
                RuleFilter.instance
                if (!CrashShield.isDisabled(RuleFilter::class.java)) {
                    try {
                        val filter = RuleFilter.instance
                        // The instance check guards only the settings lookup. If the instance is
                        // disabled, or the lookup returns null, the rules already set can still
                        // enable the filter below.
                        if (!CrashShield.isDisabled(filter)) {
                            try {
                                AppSettingsManager.instance
                                val settings = AppSettingsManager.queryAppSettings(SdkConfig.getApplicationId(), false)
                                if (settings != null) {
                                    RuleFilter.rules = settings.ruleConfig
                                }
                            } catch (e: Throwable) {
                                CrashShield.handle(filter, e)
                            }
                        }
                        // Enabling only needs non-null rules, so a non-null but empty rule value
                        // still enables the filter.
                        if (RuleFilter.rules != null) {
                            RuleFilter.enabled = true
                        }
                    } catch (e: Throwable) {
                        CrashShield.handle(RuleFilter::class.java, e)
                    }
                }
            }
        }
    }

    // Scores decoders whose name starts with "OMX.google" higher.
    override fun g(o: Any?): Int {
        // Returns 1 for names with the case-sensitive prefix "OMX.google" and 0 for all other
        // names.
        return if ((o as MediaCodecInfo).name.startsWith("OMX.google")) 1 else 0
    }

    override fun invoke(o: Any?) {
        // Every variant only requires a non-null listener.
        o as PlaybackListener
    }

    override fun create(container: ComponentLookup?): Any? {
        return AbtRegistrar.a(container)
    }

    override fun release() {}

    /**
     * Ignores its arguments and always gives kind 4; the Long form gives 3, and the last
     * constructor passes its kind through.
     */
    constructor(eventInfo: PlaybackListener.EventInfo?, value: Int, first: Long, second: Long) : this(4)

    constructor(eventInfo: PlaybackListener.EventInfo?, value: Long) : this(3)

    constructor(eventInfo: PlaybackListener.EventInfo?, value: Any?, kind: Int) : this(kind)

    companion object {
        // Multiplies before dividing, and the division truncates: scaleAndOffset(10, 3, 4, 1) is
        // 30 / 4 + 1 = 8. A zero denominator throws ArithmeticException, and a large product
        // overflows Int.
        @JvmStatic
        fun scaleAndOffset(value: Int, numerator: Int, denominator: Int, offset: Int): Int {
            return value * numerator / denominator + offset
        }

        @JvmStatic
        fun executeRequest(builder: Request.Builder?, executor: RequestExecutor): Response.Pending {
            return executor.execute(Request(builder))
        }

        @JvmStatic
        fun createClient(value: String?, first: Boolean, second: Boolean, serializer: Serializer?, mask: Int): HttpService {
            val client = RequestFactory.build(RequestFactory(), value, first, second, serializer, mask)
            // A null result from RequestFactory.build throws NullPointerException.
            return client!!
        }

        // concatThree("a", null, "c") returns "anullc", because null parts are appended as text;
        // concatFour behaves the same way.
        @JvmStatic
        fun concatThree(first: String, second: String?, third: String?): String {
            return StringBuilder(first).append(second).append(third).toString()
        }

        @JvmStatic
        fun concatFour(first: String, second: String?, third: String?, fourth: String?): String {
            return StringBuilder(first).append(second).append(third).append(fourth).toString()
        }

        @JvmStatic
        fun writeIntPair(parcel: Parcel, first: Int, second: Int?) {
            parcel.writeInt(first)
            // A null second value throws only after the first int has been written.
            parcel.writeInt(second!!)
        }

        @JvmStatic
        fun logConcatenated(prefix: String, suffix: String?, tag: String?) {
            AppLog.log(StringBuilder(prefix).append(suffix).toString(), tag)
        }
    }
}
