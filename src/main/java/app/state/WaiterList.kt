/*
 * Keeps a lock-free waiter state that changes only through compare-and-set via a field updater.
 * addWaiter moves the state from empty to a first stored value, then to ever-longer copied lists.
 * d moves any state except COMPLETED to CANCELLED, after which addWaiter reports cancellation.
 * tryResume succeeds only when the waiter was added.
 */
package app.state

import Cd.w_2
import bd.o_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import xd.Q0_2
import xd.j_2
import xd.k_2

class WaiterList<R> : j_2(), AccordionAdapter, Q0_2 {
    @Volatile
    private var state: Any? = null // WaiterState marker | List of waiters | k_2 | CancelledMarker


    override fun a(waiter: w_2<*>, index: Int) {
        // Nothing to do on registration.
    }

    override fun tryResume(expect: Any, token: Any?): Boolean {
        return addWaiter(expect) == RESULT_OK
    }

    override fun d(cause: Throwable?) {
        // Retries until the compare-and-set wins or the state is COMPLETED. A lost race simply
        // reads the state again.
        while (true) {
            val state = stateUpdater.get(this)
            if (state === WaiterState.COMPLETED) return // already done
            if (stateUpdater.compareAndSet(this, state, WaiterState.CANCELLED)) return
        }
    }

    override fun invoke(cause: Throwable?) {
        d(cause)
    }

    companion object {
        private const val RESULT_RESUMED = 0
        private const val RESULT_OK = 1
        private const val RESULT_CANCELLED = 2
        private const val RESULT_COMPLETED = 3

        /**
         * The updater works on the volatile state field by name, so the string must match that
         * field.
         */
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            WaiterList::class.java, Any::class.java, "state"
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun addWaiter(waiter: Any): Int {
        while (true) { // lock-free loop
            val state = this.state // volatile read
            when {
                // another operation holds the state; read it again
                state is k_2 -> continue
                // Completion and a CancelledMarker both return RESULT_COMPLETED. Only the
                // CANCELLED state returns RESULT_CANCELLED.
                state == WaiterState.COMPLETED || state is WaiterList<*>.CancelledMarker -> {
                    return RESULT_COMPLETED
                }
                state == WaiterState.CANCELLED -> return RESULT_CANCELLED
                // Both null and INITIAL count as empty. The first stored value comes from o_2.b.
                state == null || state == WaiterState.INITIAL -> {
                    val update = o_2.b(waiter)
                    if (stateUpdater.compareAndSet(this, state, update)) return RESULT_OK
                }
                state is List<*> -> {
                    // append the waiter to a copy of the existing list
                    val update = ArrayList(state as Collection<Any?>).apply { add(waiter) }
                    // Copying rather than mutating leaves any list other threads already read
                    // unchanged. A failed compare-and-set loops with the new state.
                    if (stateUpdater.compareAndSet(this, state, update)) return RESULT_OK
                }
                else -> error("Unexpected state: $state")
            }
        }
    }

    inner class CancelledMarker
}
