package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodec
import java.nio.ByteBuffer
import sq.AudioCodec

/**
 * Input buffer compat to get [ByteBuffer] by index of [MediaCodec]
 */
class InputBufferCompat(
    var currentDecoder: MediaCodec
) {
    constructor(audioCodec: AudioCodec) : this(audioCodec.codec)

    /**
     * Will return the `byteBuffer` of the currentDecoder and the `inputIndex`
     * @param index (inputIndex) Index of dequeueInputBuffer
     * @return Returns `null` if the index is negative.
     */
    operator fun get(index: Int): ByteBuffer? {
        val inputIndex = index

        // A negative index from dequeueInputBuffer is an INFO_* status, not a buffer slot, so null
        // is returned without asking the codec.
        return if (inputIndex >= 0) {
            currentDecoder.getInputBuffer(inputIndex)
        } else null
    }
}
