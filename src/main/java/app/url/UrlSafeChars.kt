/*
 * Computes allowed URL characters minus reserved delimiters, space and the percent sign.
 */
package app.url

import app.encoding.UrlCharacters

object UrlSafeChars {
    val pathSafeChars: Set<Char> = UrlCharacters.allowedChars - "/ :,?#[]()@!\$&'*+;=%".toSet()

    init {
        pathSafeChars + '/'
    }
}
