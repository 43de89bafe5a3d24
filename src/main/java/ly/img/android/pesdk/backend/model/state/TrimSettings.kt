package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.BufferUtils
import sdk.Feature
import kotlin.math.max
import kotlin.math.min

open class TrimSettings(parcel: Parcel?) : ImglySettings(parcel) {

  constructor() : this(null)

  /**
   * The modes the trim tool can be forced into.
   */
  enum class ForceTrim {
    ALWAYS,
    SILENT,
    IF_NEEDED
  }

  /**
   * The current behaviour on video trims
   *
   * @see ForceTrim
   */
  var forceTrimMode: ForceTrim by ImglySettings.Setting(
    ForceTrim.SILENT, ForceTrim::class.java, RevertStrategy.NONE, true, arrayOf(),
    Feature.TRIM, null, null, null, null)

  /**
   * Should the exported Video be muted
   */
  var isMuted: Boolean by ImglySettings.Setting(
    false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf("TrimSettings.MUTE_STATE"),
    null, null, null, null, null)


  /**
   * When enabled, a new start time is not clamped against the end time.
   */
  var allowEndFrameShiftingValue: Boolean by ImglySettings.Setting(
    false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf("TrimSettings.MUTE_STATE"),
    null, null, null, null, null)

  /**
   * The start of the intended exported video in nano seconds
   */
  var startTimeValue: Long by ImglySettings.Setting(
    0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TrimSettings.START_TIME"),
    Feature.TRIM, null, null, null, null)


  /**
   * The end of the intended exported video in nano seconds, a value of zero or less means unset
   */
  var endTimeValue: Long by ImglySettings.Setting(
    -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TrimSettings.END_TIME"),
    Feature.TRIM, null, null, null, null)


  /**
   * The minimal length the trimmed video can have in nano seconds
   */
  var minimalVideoLengthValue: Long by ImglySettings.Setting(
    500_000_000L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf("TrimSettings.MIN_TIME"),
    Feature.TRIM, null, null, null, null)


  /**
   * The maximum length the trimmed video can have in nano seconds.
   * The video length is used if it is not above zero.
   */
  var maximumVideoLengthInNanosecondsValue: Long by ImglySettings.Setting(
    -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf("TrimSettings.MAX_TIME"),
    Feature.TRIM, null, null, null, null)

  /**
   * A stored value of zero or less means the full video duration. For example, 60 s with a 30 s
   * video gives 30 s, and -1 also gives 30 s.
   */
  val maximumVideoLength: Long
    get() = maximumVideoLengthInNanosecondsValue.takeIf { it > 0 }?.let {
      BufferUtils.clamp(it, minimalVideoLength, videoDuration)
    } ?: videoDuration

  /**
   * The current calculated start time for export, which constrains with the rules of [minimalVideoLength],
   * [clampedEndTime] and [maximumVideoLength].
   */
  val clampedStartTime: Long
    get() {
      // The end is taken from clampedEndTime, not the raw value. For example, with end 10 s, max 4
      // s and min 0.5 s, start is kept within 6 s to 9.5 s. maxOf(..., 0) stops negative bounds.
      val endTimeTemp = clampedEndTime
      return BufferUtils.clamp(
        startTime,
        maxOf(endTimeTemp - maximumVideoLength, 0),
        maxOf(endTimeTemp - minimalVideoLength, 0)
      )
    }

  /**
   * The Video duration in nano seconds
   */
  val videoDuration: Long get() = getState(VideoState::class.java).durationInNano

  /**
   * The minimum length of the video
   *
   * @see [minimalVideoLengthValue]
   */
  val minimalVideoLength: Long
    get() = minimalVideoLengthValue

  /**
   * The getter returns the stored value unclamped. Use clampedStartTime for the constrained value.
   */
  var startTime: Long
    get() = startTimeValue
    set(startNS) {
      // With shifting allowed, start is stored as given and is only constrained later through
      // clampedStartTime.
      val markerStart = if (allowEndFrameShiftingValue) {
        startNS
      } else {
        val endTimeTemp = clampedEndTime
        BufferUtils.clamp(
          startNS,
          max(endTimeTemp - maximumVideoLength, 0),
          max(endTimeTemp - minimalVideoLength, 0)
        )
      }
      startTimeValue = markerStart
    }

  /**
   * The current calculated end time for export, which constrains with the rules of [minimalVideoLength],
   * [videoDuration] and [maximumVideoLength].
   */
  val clampedEndTime: Long
    get() {
      // A duration of 1 ns or less counts as unknown and puts no cap on the end.
      val durationNs = videoDuration.takeIf { it > 1 } ?: Long.MAX_VALUE
      val startNs = startTime
      var endTimeTemp = endTimeValue
      if (endTimeTemp <= 0) {
        // An unset end falls back to the whole video. With a maximum length set, it is written
        // back through trimEnd, so reading this getter can change endTimeValue.
        endTimeTemp = videoDuration
        if (maximumVideoLengthInNanosecondsValue != -1L) {
          // setting the correct end value if maximum length is set
          trimEnd = endTimeTemp
        }
      }
      // For example, with start 2 s, min 0.5 s, max 5 s, a 30 s video and the end unset, the end
      // becomes 7 s.
      return BufferUtils.clamp(
        endTimeTemp,
        min(startNs + minimalVideoLength, durationNs),
        min(startNs + maximumVideoLength, durationNs)
      )
    }

  /**
   * Controls what the endTime should be.
   * A value of zero or less is stored as it is, other values are clamped to the range of
   * minimal and maximum length around the startTime, unless end frame shifting is allowed,
   * in which case the startTime is clamped instead.
   *
   * @see [endTimeValue]
   * @see [minimalVideoLength]
   */
  var trimEnd: Long
    get() = endTimeValue
    set(endNs) {
      // Zero or less marks the end as unset and is stored without clamping. The write is skipped
      // when the value is already the same.
      if (endNs <= 0) {
        if (endTimeValue != endNs) {
          endTimeValue = endNs
        }
      } else {
        if (allowEndFrameShiftingValue) {
          // Start is re-clamped against the current end before the new end is stored.
          startTime = clampedStartTime
          endTimeValue = endNs
        } else {
          val startNs = startTime
          // Unlike clampedEndTime, only a negative duration counts as unknown here, so a zero
          // duration caps the end at 0.
          val durationNs = videoDuration.takeIf { it >= 0 } ?: Long.MAX_VALUE

          endTimeValue = BufferUtils.clamp(
            endNs,
            min(startNs + minimalVideoLength, durationNs),
            min(startNs + maximumVideoLength, durationNs))
        }
      }
    }


  /**
   * Resets the trim range
   */
  final override fun reset() {
    // Nothing is reset when the TRIM feature is unavailable. Otherwise the end returns to unset,
    // -1.
    if (isTrimTypeActive(Feature.TRIM)) {
      startTimeValue = 0L
      endTimeValue = -1L
    }
  }

  /**
   * A null feature always counts as active.
   */
  final override fun isTrimTypeActive(feature: Feature?): Boolean =
    if (feature != null) hasFeature(feature) else true


  final override fun clone(): Any = super.clone()


  @Suppress("unused")
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<TrimSettings> {
      override fun createFromParcel(source: Parcel) = TrimSettings(source)
      override fun newArray(size: Int) = arrayOfNulls<TrimSettings>(size)
    }
  }
}
