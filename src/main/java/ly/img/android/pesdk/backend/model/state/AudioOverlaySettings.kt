/*
 * Holds the audio overlay state: the chosen audio track, its start offset in nanoseconds and a
 * level value. Each is an ImglySettings value that cannot be reverted and carries one string key.
 * reset sets all three back to their defaults, and parceling and cloning are left to
 * ImglySettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.BufferUtils

open class AudioOverlaySettings : ImglySettings {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AudioOverlaySettings> =
            object : Parcelable.Creator<AudioOverlaySettings> {
                override fun createFromParcel(source: Parcel): AudioOverlaySettings {
                    return AudioOverlaySettings(source)
                }

                override fun newArray(size: Int): Array<AudioOverlaySettings?> {
                    return arrayOfNulls(size)
                }
            }
    }


    /**
     * A null value means no track is selected, which is also the default.
     */
    var audioOverlay: AudioTrackAsset? by ImglySettings.SettingValue<AudioTrackAsset?>(
        null,
        AudioTrackAsset::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED"),
        null, null, null, null, null
    )

    /**
     * The boxed Long class is passed because the setting stores the value as an object.
     */
    var startInNanoseconds: Long by ImglySettings.SettingValue(
        0L,
        Long::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf("AudioOverlaySettings.START_TIME"),
        null, null, null, null, null
    )

    var audioLevelValue: Float by ImglySettings.SettingValue(
        0F,
        Float::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf("AudioOverlaySettings.AUDIO_LEVEL"),
        null, null, null, null, null
    )

    override fun reset() {
        startInNanoseconds = 0L
        audioOverlay = null
        // The level goes through BufferUtils.clamp with 0, -1 and 1, not a plain assignment.
        audioLevelValue = BufferUtils.clamp(0F, -1F, 1F)
    }

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    override fun clone(): Any {
        return super.clone()
    }
}
