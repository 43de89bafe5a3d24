/*
 * Supplies a new PublishedContentUtils instance on every call; nothing is cached.
 */
package app.callbacks

import app.midenex.PublishedContentUtils
import kotlin.jvm.functions.Function0

internal object ModelFactory:Function0<PublishedContentUtils>{
    override fun invoke(): PublishedContentUtils {
        return PublishedContentUtils()
    }
}
