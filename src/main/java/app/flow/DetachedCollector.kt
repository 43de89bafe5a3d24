package app.flow

import shared.flow.ContextBoundCollector
import kotlin.coroutines.coroutineContext

public class DetachedCollector<T> : ValueCollector<T> {

    // There is no upstream to collect from, so collection always fails with a NullPointerException.
    suspend fun collectInContext() {
        val collector = ContextBoundCollector<T>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            // Runs before the exception propagates, so the intercepted continuation is released on
            // every exit.
            collector.releaseIntercepted()
        }
    }

    override suspend fun emit(value: T): Unit {
        throw NullPointerException()
    }
}
