package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodecInfo
import android.media.MediaCodecList

/**
 * Utils tp get a List of [MediaCodecInfo] easy
 */
object MediaCodecListCompat {
    /**
     * The number of the Available codecs on the device
     */
    val codecCount by lazy { mediaCodecCache.size }


    @Suppress("DEPRECATION")
    private val mediaCodecList by lazy {
        // REGULAR_CODECS limits the list to codecs usable for normal buffer-to-buffer decoding or
        // encoding.
        MediaCodecList(MediaCodecList.REGULAR_CODECS)
    }

    /**
     * Read once per process, so codecCount and get always index the same array.
     */
    private val mediaCodecCache by lazy { mediaCodecList.codecInfos }


    /**
     * @param index The index of the `MediaCodecInfo`. Starting from 0 to [codecCount] -1
     * @return Return the `MediaCodecInfo` to the given codec index.
     * @throws java.lang.ArrayIndexOutOfBoundsException if the index is out of range
     */
    operator fun get(index: Int): MediaCodecInfo {
        return mediaCodecCache[index]
    }
}
