/*
 * Records objects that report a failure while the switch is on and answers whether an object was
 * recorded. When automatic app-event logging is on, each reported throwable also goes to the
 * exception analyzer and is saved as crash-shield instrument data. The alias methods below all
 * lead to these two calls.
 */
package fensatix

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object ShieldedObjects {
    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmField
    var enabled = false

    @JvmStatic
    fun reportFailure(obj: Any, throwable: Throwable?) {
        // While the switch is off, nothing is recorded or logged.
        if (!enabled) return
        trackedObjects.add(obj)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable)
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun isTracked(obj: Any): Boolean {
        return obj in trackedObjects
    }

    // The same two calls under the other names the code uses for them.
    fun isShielded(obj: Any) = isTracked(obj)
    fun isCrashing(obj: Any) = isTracked(obj)
    fun isObjectCrashing(obj: Any) = isTracked(obj)
    fun isDisabled(obj: Any) = isTracked(obj)
    fun handleThrowable(obj: Any, throwable: Throwable?) = reportFailure(obj, throwable)
}
