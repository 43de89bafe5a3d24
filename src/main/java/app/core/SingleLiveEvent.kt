/*
 * Delivers each set value at most once. setValue raises a pending flag, and the wrapping observer
 * clears it with compareAndSet before forwarding. Because of this, a new or re-subscribed observer
 * does not get the last value again. With several observers, only the first one to run receives
 * the value, hence the warning.
 */
package app.core

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T : Any?> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Logger.logMessage(
                "Multiple observers registered but only one will be notified of changes.",
                "SingleLiveEvent"
            )
        }
        // only deliver a value once per setValue call
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T) {
        // The flag is raised before super.setValue, which dispatches to active observers right
        // away.
        pending.set(true)
        super.setValue(value)
    }
}
