package app.io.path

import java.io.IOException

/**
 * A source which reads `length` bytes from the upstream source and throws if the count read
 * differs from it.
 */
internal class FixedLengthSource(
    delegate: Vd.K_2,
    val length: Long,
    val strict: Boolean,
) : Vd.p_2(delegate) {
    var bytesRead = 0L

    /**
     * Without strict, a read may cross length and the overrun is caught afterwards. With strict,
     * reads are capped at length, and reaching it reports end of data.
     */
    override fun v(sink: Vd.g_2, byteCount: Long): Long {
        var byteCount = byteCount
        when {
            // Already read more than the expected number of bytes; read nothing.
            bytesRead > length -> byteCount = 0
            strict -> {
                // Limit the number of bytes to be read to not read beyond the length.
                val remainingBytes = length - bytesRead
                when {
                    // Already read the expected number of bytes, signal source is exhausted.
                    remainingBytes == 0L -> return -1
                    else -> byteCount = Math.min(byteCount, remainingBytes)
                }
            }
        }
        val read = super.v(sink, byteCount)
        when {
            read != -1L -> bytesRead += read
        }
        when {
            // Ending early and overrunning both throw. For example, length 10 with 8 read and then
            // -1 gives "expected 10 bytes but got 8".
            bytesRead < length && read == -1L ||
                bytesRead > length -> {
                when {
                    // Too many bytes were read: drop the excess from the sink before throwing.
                    read > 0L && bytesRead > length -> {
                        // Keeps all but the excess: with length 10 and 14 bytes read, the last 4
                        // bytes are dropped.
                        val originalLength = sink.b - (bytesRead - length)
                        val tmp = Vd.g_2()
                        tmp.a0(sink)
                        sink.h0(tmp, originalLength)
                        tmp.e()
                    }
                }
                throw IOException("expected $length bytes but got $bytesRead")
            }
        }
        return read
    }
}
