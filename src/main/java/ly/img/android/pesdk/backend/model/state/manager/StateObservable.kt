package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.util.Log

import java.lang.ref.WeakReference

import kotlin.concurrent.withLock

import org.jetbrains.annotations.Contract

import events.StateCallback

import sdk.Feature
import sdk.SdkType

import parcels.ParcelRegistry

import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.WeakCallSet

@Suppress("unused")
/**
 * This class is the abstract class for Settings and StateHandler
 */
abstract class StateObservable<EventEnum : Enum<*>> {
    /**
     * The refereed holder
     */
    private var holder: WeakReference<SettingsHolderInterface?> = WeakReference(null)
    var attached = false
    private var listAttached = false
    val callbacks = CallbackSet()

    /**
     * Locks the SettingsState and forbids any new attaches and callback changes
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun isFrozen() = false

    /**
     * returns the [SdkType]
     */
    val sdkType: SdkType
        get() {
            // Before the first attach the product is UNKNOWN, so it comes from the holder. With no
            // holder this throws.
            if (product != SdkType.UNKNOWN) {
                return product
            }

            return getHolder()!!.product
        }

    /**
     * The [SdkType] of this state
     */
    private var product = SdkType.UNKNOWN


    /**
     * This checks if a [Feature] is enabled in this [SdkType]
     *
     * @param feature the feature that has to checked
     * @return true if feature is enabled
     */
    fun hasSetting(feature: Feature) = sdkType.hasFeature(feature)

    /**
     * Returns the StateClass or creates a new one an attaches is to this settings. If a object is
     * already attached the object will be returned
     *
     * @param stateClass the objects class
     * @return a [Settings] object of given class type
     */
    fun <StateClass : StateObservable<*>> getState(stateClass: Class<StateClass>): StateClass {
        val holder = holder.get()
        // This passes when attached even if the weak holder has been collected. A non-Settings
        // class then falls through to a new unattached instance.
        if (holder == null && !attached) throw StateUnboundedException()


        // A StateHandler resolves every class. Other holders get Settings classes through
        // getSettingsState and other classes only from a SettingsList.
        if (holder is StateHandler) {
            return holder.getStateModel(stateClass)
        } else if (Settings::class.java.isAssignableFrom(stateClass)) {
            @Suppress("UNCHECKED_CAST")
            return holder!!.getSettingsState(stateClass as Class<Settings<*>>) as StateClass
        } else if (holder is SettingsList) {
            return holder.getState(stateClass)
        }

        return try {
            // This instance is neither cached nor attached.
            stateClass.newInstance()
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        } catch (e: InstantiationException) {
            throw RuntimeException(e)
        }
    }

    fun isSettingEnabled(event: String): Boolean {
        val holder = holder.get()
        if (holder == null && !attached) throw StateUnboundedException()

        if (holder is StateHandler) {
            // Only a StateHandler holder can report an enabled setting. Every other case returns
            // false.
            val obj = holder.findStateModel(StateObservable::class.java, event)
            if (obj is Settings<*>) {
                return obj.isActive()
            }
        }
        return false
    }

    /**
     * Returns the underline [Settings] SettingsHolderInterface
     *
     * @return a [Settings] list
     */
    fun getHolder(): SettingsHolderInterface? = this.holder.get()

    /**
     * Returns the [Settings] [StateHandler]
     *
     * @return a [Settings] list
     */
    fun getHandler(): StateHandler? {
        return getHolder() as? StateHandler
    }


    /**
     * Attach this Setting to a [SettingsHolderInterface] to let them work
     *
     * @param holderInterface the whom it should be attached to
     */
    fun attach(holderInterface: SettingsHolderInterface) {
        val old = this.product
        product = holderInterface.product
        // A state keeps one product for its lifetime. Attaching it to a holder with a different
        // product throws.
        if (old != SdkType.UNKNOWN && product != old) {
            throw IllegalArgumentException("Mixed Settings, found $old Settings in $product config")
        }

        // Unlike attachToHandler, this does not register the state with the holder.
        listAttached = true
        this.holder = WeakReference(holderInterface)
        attached = true
        onAttached()
    }


    /**
     * Attach this Setting to a [StateHandler] to let them work as part of it
     * A state handler can handle multiple similar [Settings] objects
     *
     * @param handler the [StateHandler] to what it should be attached to
     */
    open fun attachToHandler(handler: StateHandler) {
        val old = this.product
        product = handler.product
        if (old != SdkType.UNKNOWN && product != old) {
            throw IllegalArgumentException("Mixed Settings, found $old Settings in $product config")
        }

        this.holder = WeakReference(handler)
        attached = true
        // onAttached runs before registerState, so the handler only receives states that are
        // already attached.
        onAttached()
        handler.registerState(this)
    }

    /**
     * Called by an implementation after the settings has added to the backend
     */
    open fun onAttached() {}


    /**
     * A call back for [StateCallback]
     *
     * @param callback the call that should be register
     */
    @Synchronized
    fun addCallback(callback: StateCallback) {
        // Adding a callback to a frozen state is logged and ignored. Removing one throws.
        if (isFrozen()) {
            Log.w("Settings", javaClass.name + " Object is frozen and can not have an callback")
            return
        }
        // Only a weak reference is kept, so the caller must keep the callback reachable.
        callbacks.addWeak(callback)
    }

    /**
     * remove a callback from this [Settings]
     *
     * @param callback the call that should be remove
     */
    @Synchronized
    fun removeCallback(callback: StateCallback) {
        if (isFrozen()) {
            throw RuntimeException(javaClass.name + " is frozen and can not have an callback")
        }
        callbacks.removeWeak(callback, false)
    }

    @Suppress("RedundantVisibilityModifier")
    @Contract("null,_->fail")
    /**
     * Implementation of [Parcelable] interface
     */
    open fun writeToParcel(dest: Parcel?, flags: Int) {
        // The class must be written first because the parcel constructor checks it. Subclasses
        // must write their own fields after this call and read them in the same order.
        dest!!.writeSerializable(this.javaClass)
        dest.writeSerializable(product)
    }

    @Suppress("RedundantVisibilityModifier")
    /**
     * Internal init function for in other process created Settings
     */
    constructor(parcel: Parcel?) {
        if (parcel != null) {
            val currentClass = this.javaClass
            val type = parcel.readSerializable() as Class<*>
            // The parcel must continue with the class of this state
            if (type != currentClass) {
                ParcelRegistry.lock.withLock {
                    throw RuntimeException(
                        "Parcel Series is broken $type != $currentClass, maybe an issue in " +
                            ParcelRegistry.lastParcelledClass[Thread.currentThread()]
                    )
                }
            }
            ParcelRegistry.lock.withLock {
                // Recorded only after the class check passes.
                ParcelRegistry.lastParcelledClass[Thread.currentThread()] = currentClass
            }
            product = parcel.readSerializable() as SdkType
        }
    }

    /**
     * Creates a new Setting class instance
     */
    constructor()

    /**
     * This ist to create a [Settings]
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    @Deprecated("You need to attach this Settings to an existing SettingsHandler")
    constructor(ignored: Int)

    /**
     * dispatch an event to this [Settings]
     *
     * @param key the event that should be dispatch
     */
    open fun dispatchEvent(key: String?, isPreEvent: Boolean) {
        // A frozen state dispatches nothing, not even its own callbacks.
        if (isFrozen()) return
        val stateHandler = getHandler()

        // Without a StateHandler holder no listeners, tasks, observers or callbacks are called.
        if (stateHandler != null) {
            if (key != null) {
                val dispatcher = stateHandler.eventDispatcher
                dispatcher.triggeredEvents.add(key)
                val eventCall = dispatcher.getEventCall(key)

                // Call the listeners registered for this event
                val listeners = eventCall.listeners
                // When the read lock is not obtained, listeners are skipped for this dispatch.
                if (listeners.lockRead()) {
                    try {
                        var index = 0
                        while (true) {
                            // getLocked returns null after the last listener, which ends the loop.
                            val listener = listeners.getLocked(index++) ?: break
                            val call = listener.eventCalls[eventCall.event]
                            if (call != null) {
                                val target = listener.getTarget()
                                // Listeners whose target is null are skipped.
                                if (target != null) {
                                    call.invoke(listener, target, isPreEvent)
                                }
                            }
                        }
                    } finally {
                        listeners.unlockRead()
                    }
                }

                // Schedule the ui task of this event only once
                if (isPreEvent) {
                    // While the pending flag is set, more dispatches of this event do not schedule
                    // the task again.
                    if (eventCall.preUiTaskPending.compareAndSet(false, true)) {
                        val task = eventCall.preUiTask
                        if (ThreadUtils.thisIsUiThread()) {
                            task.runNow()
                        } else {
                            task.run()
                        }
                    }
                } else if (eventCall.postUiTaskPending.compareAndSet(false, true)) {
                    val task = eventCall.postUiTask
                    if (ThreadUtils.thisIsUiThread()) {
                        task.runNow()
                    } else {
                        task.run()
                    }
                }

                // Schedule the async task of this event only once
                if (isPreEvent) {
                    if (eventCall.preAsyncTaskPending.compareAndSet(false, true)) {
                        ThreadUtils.runAsync(eventCall.preAsyncTask)
                    }
                } else if (eventCall.postAsyncTaskPending.compareAndSet(false, true)) {
                    ThreadUtils.runAsync(eventCall.postAsyncTask)
                }

                // Notify the observers of all events and of this event
                val observers = stateHandler.eventObservers
                val readLock = observers.lock.readLock()
                readLock.lock()
                try {
                    // Observers under the null key receive every event, before the observers of
                    // this key.
                    observers.observersByEvent[null]?.forEach { it.onEventDispatched(key, isPreEvent) }
                    observers.observersByEvent[key]?.forEach { it.onEventDispatched(key, isPreEvent) }
                } finally {
                    readLock.unlock()
                }
            }
            // Callbacks receive the key as passed, which may be null.
            for (callback in callbacks) {
                callback.onStateChanged(key)
            }
        }
    }

    /**
     * Weak set of the registered [StateCallback]s
     */
    class CallbackSet : WeakCallSet<StateCallback>()

    /**
     * This Exception is thrown if a [Settings] class was called which has not attached
     */
    open class StateUnboundedException : StateUnbindedException()

    @Deprecated("Is always thrown as an runtimeException")
    open class StateUnbindedException : RuntimeException("This stateClass model must be attached to a StateHandler before you can call this action")

}
