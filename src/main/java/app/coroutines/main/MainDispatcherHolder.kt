/*
 * Builds the single mainDispatcher value once, while the object initializes. It gets elements from
 * yd.a_2() and passes an iterator over them through the vd calls to get a list. From that list it
 * keeps the element with the greatest c() value and stores what that element's b() returns when
 * given the whole list. If the list is empty, it throws IllegalStateException instead of leaving
 * the field null.
 */
package app.coroutines.main

import Cd.p_2
import Cd.z_2
import java.util.Arrays
import java.util.ServiceConfigurationError
import xd.y0_2

object MainDispatcherHolder {
    @JvmField
    val mainDispatcher: y0_2

    init {
        // Read only so that the holder class gets initialized first
        z_2.a
        var fastServiceLoader: String? = null
        // Reading a system property can throw SecurityException; it is swallowed and the value
        // stays null.
        try {
            fastServiceLoader = System.getProperty("kotlinx.coroutines.fast.service.loader")
        } catch (e: SecurityException) {
        }
        if (fastServiceLoader != null) {
            java.lang.Boolean.parseBoolean(fastServiceLoader)
        }
        // Any failure from yd.a_2() is rethrown as ServiceConfigurationError, which keeps the
        // original as its cause.
        val iterator: Iterator<p_2> = try {
            Arrays.asList<p_2>(yd.a_2()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val factories: List<p_2> = vd.q_2.f(vd.a_2(vd.k_2(iterator)))

        // Pick the factory with the highest priority
        val candidates = factories.iterator()
        var best: p_2? = null
        if (candidates.hasNext()) {
            var current: p_2 = candidates.next()
            // A single element is taken without calling c(). The strict comparison keeps the
            // earlier element on a tie, so c() values 1, 3, 3 pick the second.
            if (candidates.hasNext()) {
                var bestPriority = current.c()
                do {
                    val next = candidates.next()
                    val priority = next.c()
                    if (bestPriority < priority) {
                        current = next
                        bestPriority = priority
                    }
                } while (candidates.hasNext())
            }
            best = current
        }

        val factory = best
        var dispatcher: y0_2? = null
        if (factory != null) {
            dispatcher = try {
                // If b throws, a() is called on the same element and the exception is then
                // rethrown unchanged.
                factory.b(factories)
            } catch (e: Throwable) {
                factory.a()
                throw e
            }
        }
        mainDispatcher = dispatcher
            ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }
}
