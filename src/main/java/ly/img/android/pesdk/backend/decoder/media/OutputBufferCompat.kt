package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodec
import java.nio.ByteBuffer
import sq.AudioCodec

/**
 * Output buffer compat to get [ByteBuffer] by index of [MediaCodec]
 */
class OutputBufferCompat(
    private val decoder: MediaCodec
) {
    constructor(audioCodec: AudioCodec) : this(audioCodec.codec)

    /**
     * The index goes straight to the codec, so callers must filter negative dequeueOutputBuffer
     * results first.
     */
    operator fun get(index: Int): ByteBuffer? = decoder.getOutputBuffer(index)

}
