/*
 * Converts dimension strings such as "16dp", "14sp", "8px" or a bare number into integers for view
 * properties, and stores each result in dimensionCache under the original string. parseDimension
 * picks a branch by suffix and checks the cache first. On a miss it parses the text before the
 * suffix, using defaultValue if that isn't an integer, then stores the result. The dp branch and
 * the bare-number branch go through convertAndCache, which scales by screen density.
 * "match_parent" and "wrap_content" are seeded with -1 and -2, the Android layout-param constants,
 * so those strings resolve without parsing.
 */
package app.personalization

import android.content.Context
import android.util.TypedValue

internal object AnalyticsParamsHelper {
    val dimensionCache = v.g_2<String?, Int>(20)

    init {
        dimensionCache.put("match_parent", -1)
        dimensionCache.put("wrap_content", -2)
    }

    /**
     * Scales dp to pixels with the display density and truncates, so 16 at density 2.0 gives 32
     * and 5 at 1.5 gives 7; the value read back after storing is returned, or 0 if that read
     * yields null.
     */
    fun convertAndCache(dpValue: Int, key: String?, context: Context): Int {
        val pxValue = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue.toFloat(),
            context.resources.displayMetrics
        ).toInt()
        dimensionCache.put(key, pxValue)
        return dimensionCache.get(key) ?: 0
    }

    fun parseDimension(context: Context, key: String?, defaultValue: Int): Int {
        // Null, empty or whitespace-only keys return defaultValue and are never cached.
        if (key.isNullOrBlank()) return defaultValue

        return try {
            when {
                key.endsWith("dp") -> {
                    val cachedValue: Int? = dimensionCache[key]
                    cachedValue
                        ?: convertAndCache(
                            key.substring(0, key.length - 2).toIntOrNull() ?: defaultValue,
                            key,
                            context
                        )
                }

                // sp values are stored and returned unscaled, so "14sp" yields 14.
                key.endsWith("sp") -> {
                    val cachedValue: Int? = dimensionCache[key]
                    cachedValue
                        ?: run {
                            val spValue = key.substring(0, key.length - 2).toIntOrNull() ?: defaultValue
                            dimensionCache.put(key, spValue)
                            dimensionCache[key] ?: 0
                        }
                }

                // COMPLEX_UNIT_PX returns the number unchanged, so "8px" yields 8; the conversion
                // only adds a cache entry.
                key.endsWith("px") -> {
                    val cachedValue: Int? = dimensionCache[key]
                    cachedValue
                        ?: run {
                            val pxValue = key.substring(0, key.length - 2).toIntOrNull() ?: defaultValue
                            val convertedPx = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_PX,
                                pxValue.toFloat(),
                                context.resources.displayMetrics
                            ).toInt()
                            dimensionCache.put(key, convertedPx)
                            dimensionCache[key] ?: 0
                        }
                }

                else -> {
                    // Text with no unit is treated as dp. Non-numeric text such as "abc" with
                    // defaultValue 12 becomes 12dp, which is 24 at density 2.0. "match_parent"
                    // hits the seeded entry and returns -1.
                    val cachedValue: Int? = dimensionCache[key]
                    cachedValue ?: convertAndCache(key.toIntOrNull() ?: defaultValue, key, context)
                }
            }
        } catch (e: Exception) {
            defaultValue
        }
    }
}
