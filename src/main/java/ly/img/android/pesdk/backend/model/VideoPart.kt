package ly.img.android.pesdk.backend.model

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.VideoSource

open class VideoPart(
    /**
     * Returns the original source
     */
    val videoSource: VideoSource,
    /**
     * Start time form the beginning of `source`
     */
    val startTime: Long,
    /**
     * End time form the beginning of `source`
     */
    val endTime: Long
) : Parcelable {


    /**
     * @param source the parcel to read the video part from.
     */
    private constructor(source: Parcel) : this(
        source.readParcelable<VideoSource?>(VideoSource::class.java.classLoader)!!,
        source.readLong(),
        source.readLong()
    )

    /**
     * @param videoSource Create a full wrapping for the source
     */
    constructor(videoSource: VideoSource) : this(videoSource, 0, -1)

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order the parcel constructor reads them. Because this is final,
     * subclasses cannot add fields to the parcel.
     */
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoSource, flags)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VideoPart> = object : Parcelable.Creator<VideoPart> {
            // Always rebuilds a plain VideoPart, so a subclass instance comes back as the base
            // type. A null source in the parcel throws.
            override fun createFromParcel(source: Parcel): VideoPart {
                return VideoPart(source)
            }

            override fun newArray(size: Int): Array<VideoPart?> {
                return arrayOfNulls(size)
            }
        }
    }
}
