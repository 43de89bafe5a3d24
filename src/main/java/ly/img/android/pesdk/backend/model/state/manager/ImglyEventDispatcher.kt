/*
 * Keeps one EventEntry per event name, created lazily and shared across threads, for the
 * StateHandler it is built with. CallRegistry merges the generated EventAccessor tables of a class
 * and its superclasses into one init call and three handler maps: synchronous, main-thread and
 * worker-thread. Those tables come from EventAccessorRegistry, which is loaded once in the
 * companion object. If that registry class is missing, initialising the dispatcher class fails.
 */
package ly.img.android.pesdk.backend.model.state.manager

import androidx.annotation.Keep

import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write

import dr.EventEntry
import dr.EventListener

import rs.EventAccessorRegistry

import xq.EventAccessor
import xq.EventCaller

class ImglyEventDispatcher @Keep constructor(val stateHandler: StateHandler) {

    private val lock = ReentrantLock(true)

    private val registeredKeys: HashSet<String> = HashSet()
    private val entriesByName: HashMap<String, EventEntry> = HashMap()
    private val entriesLock = ReentrantReadWriteLock()
    private val weakListeners: WeakHashMap<Any, EventListener> = WeakHashMap()

    /**
     * Looks up under the read lock first, so repeated lookups don't block each other. On a miss it
     * takes the write lock separately, since a read lock can't be upgraded. getOrPut keeps a
     * single entry if another thread created one in between.
     */
    fun getOrCreateEntry(key: String): EventEntry {
        return entriesLock.read {
            val eventEntry = entriesByName[key]
            eventEntry
        } ?: run {
            entriesLock.write {
                entriesByName.getOrPut(key) { EventEntry(key) }
            }
        }
    }

    class CallRegistry(instanceClass: Class<*>) : EventAccessor {

        private val synchronyCallMap = HashMap<String, EventAccessor.HandlerEntry>()
        private val mainThreadCallMap = HashMap<String, EventAccessor.HandlerEntry>()
        private val workerThreadCallMap = HashMap<String, EventAccessor.HandlerEntry>()

        /**
         * Always assigned in init, either from the nearest class with an accessor or from
         * EmptyCallHandler.
         */
        private lateinit var initCall: EventAccessor.HandlerEntry

        init {
            var superClass: Class<*> = instanceClass
            var foundInitCall = false
            // Walks from instanceClass up the superclass chain, stopping at a class named Object
            // or Any. Subclasses are visited first and a key is added only when absent, so if a
            // subclass and its parent both handle X, the subclass's handler is kept. The first
            // init call found wins the same way.
            while (superClass.simpleName != "Object" && superClass.simpleName != "Any") {
                generatedAccessors[superClass]?.let {
                    if (!foundInitCall) {
                        initCall = it.getInitCall()
                        foundInitCall = true
                    }

                    for ((key, value) in it.getSynchronyCalls()) {
                        if (synchronyCallMap[key] == null)
                            synchronyCallMap[key] = value
                    }

                    for ((key, value) in it.getMainThreadCalls()) {
                        if (mainThreadCallMap[key] == null)
                            mainThreadCallMap[key] = value
                    }

                    for ((key, value) in it.getWorkerThreadCalls()) {
                        if (workerThreadCallMap[key] == null)
                            workerThreadCallMap[key] = value
                    }
                }

                superClass = superClass.superclass
            }

            // Without this fallback, getInitCall would throw UninitializedPropertyAccessException
            // for a hierarchy with no generated accessors.
            if (!foundInitCall) {
                initCall = EmptyCallHandler()
            }
        }

        override fun getInitCall(): EventAccessor.HandlerEntry {
            return initCall
        }

        /**
         * These return the merged maps themselves rather than copies.
         */
        override fun getMainThreadCalls() = mainThreadCallMap

        override fun getSynchronyCalls() = synchronyCallMap

        override fun getWorkerThreadCalls() = workerThreadCallMap

        class EmptyCallHandler : EventAccessor.HandlerEntry {
            override fun call(caller: EventCaller, rawObject: Any, runOnMainThread: Boolean) {
                // Classes without generated accessors have no init call.
            }
        }
    }

    companion object {
        private val globalLock: ReentrantReadWriteLock = ReentrantReadWriteLock()
        private val callRegistryCache = HashMap<Class<*>, CallRegistry>()

        /**
         * Resolved during class initialization. When the generated registry class is absent, the
         * NoClassDefFoundError is rethrown as a RuntimeException with a boxed error message, which
         * the JVM reports wrapped in an ExceptionInInitializerError.
         */
        private val generatedAccessors: HashMap<Class<*>, EventAccessor> = try {
            EventAccessorRegistry.accessors as HashMap<Class<*>, EventAccessor>
        } catch (e: NoClassDefFoundError) {
            throw RuntimeException(
                    "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n" +
                            "\u2502 Unable to find autogenerated SDK classes!                             \u2502 \n" +
                            "\u2502 This might be due to some Gradle mis-configuration.                   \u2502\n" +
                            "\u2502 Please follow our Getting Started guide to properly setup the SDK.    \u2502\n" +
                            "\u2502 If this issue persists,                                               \u2502\n" +
                            "\u2502 please contact Support with information about your project structure. \u2502\n" +
                            "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518")
        }

    }
}
