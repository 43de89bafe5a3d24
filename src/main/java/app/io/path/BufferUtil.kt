package app.io.path

/**
 * Lowercase hex digits, where index i holds the byte for digit i, so 10 gives 'a'.
 */
internal val HEX_DIGITS = "0123456789abcdef".toByteArray(b_2.b)

/**
 * Reads a line whose terminator starts at [limit] and returns it without the trailing `\r\n` or
 * `\n`, advancing past the terminator.
 */
internal fun Vd.g_2.readLine(limit: Long): String {
    when {
        // limit points at the \n. For "ab\r\n" limit is 3 and byte 2 is \r, so the \r is left out
        // and two bytes are skipped. The limit > 0 test keeps an empty line from reading index -1.
        limit > 0 && G(limit - 1) == '\r'.code.toByte() -> {
            // The line ends in \r\n. Return it minus the last two characters and advance past the
            // last two characters.
            val result = r0(limit - 1L, b_2.b)
            skip(2L)
            return result
        }

        else -> {
            // The line ends in \n. Return it minus the last character and advance past the last
            // character.
            val result = r0(limit, b_2.b)
            skip(1L)
            return result
        }
    }
}
/**
 * Walks the trie of [options] over the bytes of this buffer without consuming them. Returns the
 * index of the matched option, or else the index of the longest option matched as a prefix, or -1.
 *
 * If [selectTruncated] is true and the buffer runs out before the match is decided, this returns -2.
 */
internal fun Vd.g_2.select(options: Vd.z_2, selectTruncated: Boolean): Int {
    // With no first chunk, no match can be decided.
    var selectChunk: Vd.F_2? = this.a ?: return if (selectTruncated) -2 else -1
    var selectChunkOffset = selectChunk!!.b
    var selectChunkLimit = selectChunk!!.c
    val trie = options.c

    var data: ByteArray = selectChunk!!.a

    var triePos = 0
    var result = -1

    Loop@ while (true) {
        // Each node starts with two ints: a negative scan length or a positive choice count, then
        // the option ending at this node or -1.
        val scanOrSelect = trie[triePos++]

        val possibleResult = trie[triePos++]
        // Kept as a fallback so that a later mismatch still returns the longest option matched as
        // a prefix.
        if (possibleResult != -1) {
            result = possibleResult
        }

        // Tested after possibleResult is recorded, so a node reached exactly at the end of data
        // still counts.
        if (selectChunk == null) {
            break
        }

        val nextStep: Int

        if (scanOrSelect < 0) {
            // Match an inner node by stepping through bytes while the trie matches them.
            val scanByteCount = -1 * scanOrSelect
            val trieLimit = triePos + scanByteCount
            while (true) {
                val byte = data[selectChunkOffset++].toInt() and 0xff
                if (byte != trie[triePos++]) {
                    // The scanned bytes didn't match the trie.
                    return result
                }

                val scanComplete = triePos == trieLimit
                if (selectChunkOffset == selectChunkLimit) {
                    // We were exhausted, switch to the next segment.
                    selectChunk = selectChunk!!.f!!
                    selectChunkOffset = selectChunk.b
                    selectChunkLimit = selectChunk.c
                    data = selectChunk.a

                    // Chunks link back around to this.a, so reaching it again means every byte has
                    // been seen.
                    if (selectChunk === this.a) {
                        if (!scanComplete) {
                            break@Loop // Ran out of data in the middle of the scan.
                        }
                        selectChunk = null // We are now completely exhausted.
                    }
                }

                if (scanComplete) {
                    break
                }
            }
            // A scan node has one successor, stored right after its bytes.
            nextStep = trie[triePos]
        } else {
            // Select a byte in the trie. Another byte in the trie either points to the next performSelect,
            // or a leaf node. Either way, we need a byte from the buffer to proceed.
            val byte = data[selectChunkOffset++].toInt() and 0xff
            val selectChoiceCount = scanOrSelect
            val selectLimit = triePos + selectChoiceCount
            while (true) {
                if (triePos == selectLimit) {
                    return result // No match.
                }

                if (byte == trie[triePos]) {
                    break
                }

                triePos++
            }

            // Successors follow the choice bytes in the same order. For example, with choices at
            // 10 and 11, the successor for 11 sits at 13.
            nextStep = trie[triePos + selectChoiceCount]

            if (selectChunkOffset == selectChunkLimit) {
                // We were exhausted, switch to the next segment.
                selectChunk = selectChunk!!.f!!
                selectChunkOffset = selectChunk.b
                selectChunkLimit = selectChunk.c
                data = selectChunk.a

                if (selectChunk === this.a) {
                    selectChunk = null // We are now completely exhausted.
                }
            }
        }

        when {
            nextStep >= 0 -> return nextStep // Found a matching leaf. Return it.
            else -> {
                // A negative step is the next node's position negated, so -40 continues at index
                // 40.
                triePos = -nextStep // Continue the trie walk.
            }
        }
    }

    // Reached only when data ran out mid-walk; a shorter option already matched is then ignored.
    if (selectTruncated) {
        return -2
    }
    return result
}
