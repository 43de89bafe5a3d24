package app.io.path

internal val SLASH: Vd.k_2 = Vd.k_2.a_2.c("/")
internal val BACKSLASH: Vd.k_2 = Vd.k_2.a_2.c("\\")
internal val ANY_SLASH: Vd.k_2 = Vd.k_2.a_2.c("/\\")
internal val DOT: Vd.k_2 = Vd.k_2.a_2.c(".")
internal val DOT_DOT: Vd.k_2 = Vd.k_2.a_2.c("..")

/**
 * Length of the root prefix, or -1 when there is none. For example, "/a" gives 1, "C:\x" gives 3,
 * and an empty path gives -1.
 */
internal fun Vd.B_2.rootLength(): Int {
    if (this.a.f() == 0) {
        return -1
    }

    if (this.a.k(0).toInt() == '/'.code) {
        // Absolute POSIX path.
        return 1
    }

    if (this.a.k(0).toInt() == '\\'.code) {
        // Absolute Windows UNC path.
        if (this.a.f() > 2 && this.a.k(1).toInt() == '\\'.code) {
            // Server name is after the double slash.
            val uncServerEnd = this.a.h(2, BACKSLASH.a)
            return if (uncServerEnd == -1) this.a.f() else uncServerEnd
        } else {
            // A single leading backslash.
            return 1
        }
    }

    // The length check makes index 2 safe to read. "c:x" has no backslash after the colon, so it
    // counts as relative here.
    if (this.a.f() > 2 && this.a.k(1).toInt() == ':'.code && this.a.k(2).toInt() == '\\'.code) {
        // Absolute Windows path with drive specifier.
        val driveLetter = this.a.k(0).toInt().toChar()
        if (driveLetter in 'a'..'z' || driveLetter in 'A'..'Z') {
            return 3
        }
    }

    return -1
}

internal fun Vd.B_2.resolve(
    child: Vd.B_2,
    normalize: Boolean,
): Vd.B_2 {
    // A rooted child, or one whose h() is non-null, replaces the base instead of being appended.
    if (child.rootLength() != -1 || child.h() != null) {
        return child
    }
    // Prefers the base's separator, then the child's, then the platform default.
    val separator = this.getRootSeparator() ?: child.getRootSeparator() ?: directorySeparator

    return Vd.g_2().apply {
        E0(this@resolve.a)
        if (this.b > 0L) E0(separator)
        E0(child.a)
    }.normalize(normalize)
}

internal fun Vd.B_2.getRootSeparator(): Vd.k_2? {
    // When both kinds appear, slash wins.
    if (Vd.k_2.i(this.a, SLASH) != -1) {
        return SLASH
    } else if (Vd.k_2.i(this.a, BACKSLASH) != -1) {
        return BACKSLASH
    } else {
        return null
    }
}

internal fun Vd.g_2.normalize(pathNormalization: Boolean): Vd.B_2 {
    val prefix = Vd.g_2()

    // rootSeparator is the first slash encountered; it is used for the root prefix and to join the
    // path parts.
    var rootSeparator: Vd.k_2? = null

    var rootCount = 0

    // Consumes every leading separator, keeping only their count and the kind of the first one.
    while (true) {
        if (V(SLASH) || V(BACKSLASH)) {
            val slash = readByte()

            if (rootSeparator == null) {
                rootSeparator = slash.separatorToUse()
            }
            rootCount++
        } else {
            break
        }
    }

    val isRoot =
        rootCount >= 2 && rootSeparator == BACKSLASH // Looks like \\ or \\?\, keep 'em both.
    if (isRoot) {
        prefix.E0(rootSeparator!!)
        prefix.E0(rootSeparator)
    } else if (rootCount > 0) {
        // Path is absolute; keep a single separator.
        prefix.E0(rootSeparator!!)
    } else {
        // If no root separator is found, then the first slash in the path is the one to use.
        val selectIndex = this.O0(ANY_SLASH)
        if (rootSeparator == null) {
            rootSeparator = when (selectIndex) {
                -1L -> directorySeparator
                else -> this.G(selectIndex).separatorToUse()
            }
        }
        if (rootSeparator == BACKSLASH) {
            // First path part might be a volume letter (c:\)
            if (this.b >= 2 && this.G(1) == ':'.code.toByte()) {
                val firstChar = this.G(0).toInt().toChar()
                if (firstChar in 'a'..'z' || firstChar in 'A'..'Z') {
                    // 2 means the first separator directly follows the drive, as in "c:\x".
                    if (selectIndex == 2L) {
                        // Prefix path with the drive (c:) and separator (\)
                        prefix.h0(this, 3)
                    } else {
                        // Prefix path with the drive (c:)
                        prefix.h0(this, 2)
                    }
                }
            }
        }
    }

    // Every branch above assigns rootSeparator; asserting here lets later uses treat it as
    // non-null.
    rootSeparator!!

    // Any root or drive prefix written above makes the path absolute for the .. rules below.
    val isAbsolute = prefix.b > 0
    val parts = mutableListOf<Vd.k_2>()
    while (!this.n()) {
        val selectIndex = this.O0(ANY_SLASH)
        val part = when (selectIndex) {
            -1L -> this.u(this.b)
            else -> this.u(selectIndex).also { this.readByte() }
        }

        when (part) {
            DOT_DOT -> {
                when {
                    // .. at the root of an absolute path is dropped.
                    isAbsolute && parts.isEmpty() -> Unit
                    // .. removes the previous part when normalizing.
                    pathNormalization && (isAbsolute || (parts.isNotEmpty() && parts.last() != DOT_DOT)) -> {
                        when {
                            // With a \\ root, the single remaining part is kept rather than
                            // popped.
                            isRoot && parts.size == 1 -> {
                                // we already know it's absolute.
                            }
                            parts.isEmpty() -> continue
                            else -> parts.removeAt(parts.lastIndex)
                        }
                    }
                    else -> parts.add(part)
                }
            }
            // Dot parts are dropped, so "a/./b" becomes "a/b".
            DOT, Vd.k_2.d -> continue
            else -> parts.add(part)
        }
    }

    for (i in parts.indices) {
        val part = parts[i]
        if (i > 0) {
            prefix.E0(rootSeparator)
        }
        prefix.E0(part)
    }

    // A path that reduces to nothing, such as "a/..", becomes ".".
    if (prefix.b == 0L) {
        prefix.E0(DOT)
    }

    return Vd.B_2(prefix.u(prefix.b))
}

/**
 * Any value of Vd.B_2.b other than "/" or "\\" throws.
 */
internal val directorySeparator: Vd.k_2
    get() = when (val separator = Vd.B_2.b) {
        "/" -> SLASH
        "\\" -> BACKSLASH
        else -> throw IllegalArgumentException("not a directory separator: $separator")
    }

/**
 * Only the two separator bytes are accepted; any other byte throws.
 */
internal fun Byte.separatorToUse(): Vd.k_2 = when (this) {
    '/'.code.toByte() -> SLASH
    '\\'.code.toByte() -> BACKSLASH
    else -> throw IllegalArgumentException("not a directory separator: $this")
}
