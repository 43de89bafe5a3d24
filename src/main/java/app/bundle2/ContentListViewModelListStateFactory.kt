/*
 * Supplies a new SingleLiveEvent for ContentListViewModel's lazy listState holder.
 */
package app.bundle2

import app.core.SingleLiveEvent

object ContentListViewModelListStateFactory : Function0<SingleLiveEvent<Any>> {
    override fun invoke(): SingleLiveEvent<Any> {
        return SingleLiveEvent<Any>()
    }
}
