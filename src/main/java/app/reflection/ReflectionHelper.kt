package app.reflection

import fensatix.ShieldedObjects
import java.lang.reflect.Method

/**
 * Reflection lookups and calls that return null instead of throwing.
 * Expected failures are swallowed; any other failure is reported to the
 * crash shield. Every helper returns null while this object is tracked by the shield.
 */
object ReflectionHelper {

    const val DEFAULT_INT_ZERO = 0

    /** Safe Class.forName(String). Returns null if the class is not found. */
    fun findClass(className: String): Class<*>? {
        // While this object is tracked by the shield, no lookup is attempted at all. Callers get
        // the same null as for a missing class or method, so they cannot tell the two cases apart.
        if (ShieldedObjects.isTracked(ReflectionHelper::class.java)) return null
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            // Normal flow — class name does not exist on this build/device.
            null
        } catch (e: Throwable) {
            // Only unexpected failures are reported. A missing class is an expected outcome and
            // stays silent.
            ShieldedObjects.reportFailure(ReflectionHelper::class.java, e)
            null
        }
    }

    /** Safe Class.getDeclaredMethod(String, Class<?>...). Returns null if not found. */
    fun getDeclaredMethodOrNull(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>
    ): java.lang.reflect.Method? {
        if (ShieldedObjects.isTracked(ReflectionHelper::class.java)) return null
        return try {
            // getDeclaredMethod sees methods of any visibility, but only those declared on clazz
            // itself, not inherited ones.
            clazz.getDeclaredMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            // Normal flow — method absent on this build/device.
            null
        } catch (e: Throwable) {
            ShieldedObjects.reportFailure(ReflectionHelper::class.java, e)
            null
        }
    }

    /** Safe Class.getMethod(String, Class<?>...). Returns null if not found. */
    fun getMethodOrNull(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>
    ): java.lang.reflect.Method? {
        if (ShieldedObjects.isTracked(ReflectionHelper::class.java)) return null
        return try {
            // getMethod sees public methods only, including inherited ones.
            clazz.getMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            // Normal flow — method absent on this build/device.
            null
        } catch (e: Throwable) {
            ShieldedObjects.reportFailure(ReflectionHelper::class.java, e)
            null
        }
    }

    /**
     * Safe Method.invoke(Object, Object...). A non-null [obj] is first cast to [clazz].
     *
     * Returns the invocation result (which may itself be null for a void method
     * or a legitimately-null return value), or null if the invocation failed with
     * IllegalAccessException or InvocationTargetException. Any other failure is
     * reported and also yields null.
     */
    fun invokeMethod(
        clazz: Class<*>,
        obj: Any?,
        method: java.lang.reflect.Method,
        vararg args: Any?
    ): Any? {
        if (ShieldedObjects.isTracked(ReflectionHelper::class.java)) return null
        return try {
            // A null obj stays a null receiver, as a static method needs. A wrong type throws
            // ClassCastException, which is reported, not swallowed.
            val receiver = obj?.let { clazz.cast(it) }
            // InvocationTargetException from the invoked method is swallowed as a normal null
            // result.
            method.invoke(receiver, *args)
        } catch (e: ReflectiveOperationException) {
            // Normal flow — IllegalAccessException / InvocationTargetException.
            null
        } catch (e: Throwable) {
            ShieldedObjects.reportFailure(ReflectionHelper::class.java, e)
            null
        }
    }
}
