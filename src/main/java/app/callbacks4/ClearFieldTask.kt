/*
 * RxJava action that sets the owning DateRange's requestObserver to null when run.
 */
package app.callbacks4

import io.reactivex.rxjava3.functions.Action

class ClearFieldTask(private val owner: DateRange, mode: Int) : Action {
    override fun run() {
        owner.requestObserver = null
    }
}
