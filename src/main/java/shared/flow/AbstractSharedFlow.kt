package shared.flow

import app.flow.ConcreteSharedFlow
import app.flow.FlowSlot

public abstract class AbstractSharedFlow< S : SharedFlowSlot<*> > {
    public var slots: Array< S? >? = null


    public var collectorCount: Int = 0

    public var nextIndex: Int = 0

    // Releases a collector's slot; the allocation index restarts once no collectors remain.
    public fun freeSlot(slot: FlowSlot) {
        // Count and index change under the flow's lock, so concurrent frees cannot lose an update.
        synchronized(this) {
            collectorCount -= 1
            if (collectorCount == 0) nextIndex = 0
            slot.release(this as ConcreteSharedFlow)
        }
    }
}
