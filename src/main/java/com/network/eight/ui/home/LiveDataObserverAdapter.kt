/*
 * Wraps a Kotlin function as a LiveData Observer, forwarding each changed value to it. Equality
 * and hashing follow the wrapped function, so two adapters built around the same function instance
 * compare equal.
 */
package com.network.eight.ui.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserverAdapter<T>(
    val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Equal only to another Observer that is also a FunctionAdapter whose delegate equals this
     * function.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
