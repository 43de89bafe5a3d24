/*
 * An RxJava Action that sets owner.disposable to null when run. For kind 1 it also logs a disposal
 * message first.
 */
package app.callbacks4

import app.core.Logger2
import io.reactivex.rxjava3.functions.Action

class ClearFieldTask2(private val owner: ContentApi, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> owner.disposable = null
            1 -> {
                Logger2.log("SERIES NEXT DISPOSED", "NEXT")
                owner.disposable = null
            }
            else -> owner.disposable = null
        }
    }
}
