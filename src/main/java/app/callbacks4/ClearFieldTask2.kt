package app.callbacks4

import Oc.a_2
import app.core.Logger2

class ClearFieldTask2(private val owner: ContentApi, private val kind: Int) : a_2 {
    override fun run() {
        // Every kind clears owner.disposable, and kind 1 also logs the disposal first.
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
