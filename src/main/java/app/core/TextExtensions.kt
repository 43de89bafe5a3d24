package app.core

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Words separated by white space; blank text has none. */
fun CharSequence.countWords(): Int = trim().split(Regex("\\s+")).count { it.isNotEmpty() }

/** The first 30 words, joined by single spaces. */
fun CharSequence.truncateToThirtyWords(): String =
    trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(30).joinToString(" ")

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** A name of letters and spaces only. */
fun CharSequence.isValidUsername(): Boolean = matches(Regex("[\\p{L} ]+"))
/** The first 15 words, joined by single spaces. */
fun CharSequence.truncateToFifteenWords(): String =
    trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(15).joinToString(" ")
