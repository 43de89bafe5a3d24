/*
 * Coordinates a single waiter through one atomic state field. tryLock moves the state from null to
 * an idle marker, lockAsync parks a continuation in place of that marker, and unlock clears the
 * field and resumes any continuation it held.
 */
package app.flow

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import shared.flow.SharedFlowSlot
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.resume

public class SuspendMutex : SharedFlowSlot() {
    @Volatile
    private var _state: Any? = null

    /**
     * Fails if the slot already holds any state, so only one owner can claim it until unlock
     * resets it to null.
     */
    override fun tryLock(owner: Any?): Boolean {
        owner as SlotOwner?
        if (!STATE_UPDATER.compareAndSet(this, null, SlotStates.IDLE)) {
            return false
        }
        return true
    }

    // Parks the continuation while the slot is idle; resumes at once if the state already moved on.
    public suspend fun lockAsync() {
        suspendCancellableCoroutine<Unit> { cont ->
            if (!STATE_UPDATER.compareAndSet(this, SlotStates.IDLE, cont)) {
                cont.resume(Unit)
            }
        }
    }

    fun unlock(owner: SlotOwner?) {
        // getAndSet clears the slot before resuming, so the resumed waiter finds it empty; a bare
        // idle marker is simply discarded.
        val old = STATE_UPDATER.getAndSet(this, null)
        if (old is CancellableContinuation<*>) {
            @Suppress("UNCHECKED_CAST")
            (old as CancellableContinuation<Unit>).resume(Unit)
        }
        return
    }

    public companion object {
        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<SuspendMutex, Any?> = AtomicReferenceFieldUpdater.newUpdater(
            SuspendMutex::class.java, Any::class.java, "_state")
    }
}
