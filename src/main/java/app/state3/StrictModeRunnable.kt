/*
 * Runnable with two jobs, chosen by the constructor used. Given a host and a name, it stores the
 * sanitized name in the controller's metadata. It queues an ActionRunner on the background
 * executor only when that value changed. Given a violation, it logs it and rethrows it.
 */
package app.state3

import android.util.Log
import androidx.fragment.app.strictmode.Violation
import app.ui.tasks.ActionRunner
import firebase.metadata.KeySanitizer

class StrictModeRunnable private constructor(
    private val kind: Int,
    private val fragmentName: String,
    private val payload: Any,
) : Runnable {
    /**
     * Kind 1 carries the violation as payload; kind 0 carries the host.
     */
    constructor(fragmentName: String, violation: Violation) : this(1, fragmentName, violation)
    constructor(host: FragmentHost, fragmentName: String) : this(0, fragmentName, host)

    override fun run() {
        when (kind) {
            0 -> {
                val host = payload as FragmentHost
                val name = fragmentName
                val metadata = host.controller.metadata
                val sanitized = KeySanitizer.sanitize(1024, name)
                val reference = metadata.valueReference
                // The compare and the set happen under the reference's lock, so concurrent runs
                // cannot both write.
                synchronized(reference) {
                    // Skip the write when the stored value is already the same.
                    if (sanitized == metadata.valueReference.reference) {
                        // Returning here also skips the background submit below.
                        return
                    }
                    metadata.valueReference.set(sanitized, true)
                }
                metadata.executors.background.submit(ActionRunner(metadata, 8))
            }
            else -> {
                val violation = payload as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation)
                // The exception propagates to whichever thread or executor runs this runnable.
                throw violation
            }
        }
    }

}
