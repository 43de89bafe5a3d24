/*
 * Wraps a Kotlin function as a LiveData Observer and passes each onChanged value to it; equality
 * and hash follow the wrapped function.
 */
package com.network.eight.ui.home.web

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionWrapper(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: Any?) { function(value) }

    /**
     * Any Observer that is also a FunctionAdapter is equal when its delegate equals this one,
     * whatever its concrete class.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter)
            functionDelegate == other.functionDelegate
        else false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
