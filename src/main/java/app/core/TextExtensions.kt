package app.core

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Words separated by white space; blank text has none. */
fun CharSequence.countWords(): Int = trim().split(Regex("\\s+")).count { it.isNotEmpty() }

/** The first 30 words, joined by single spaces. */
fun CharSequence.truncateToThirtyWords(): String =
    trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(30).joinToString(" ")

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** One decimal place at most: 4.25 gives "4.3", 4.0 gives "4". */
fun Number.formatOneDecimal(): String = java.text.DecimalFormat("#.#").format(this)

/** A count in short form: 950, 1.2K, 3.4M. */
fun Int.formatCompactInt(): String = when {
    this >= 1_000_000 -> (this / 1_000_000.0).formatOneDecimal() + "M"
    this >= 1_000 -> (this / 1_000.0).formatOneDecimal() + "K"
    else -> toString()
}
