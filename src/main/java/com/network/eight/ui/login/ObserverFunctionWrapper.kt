/*
 * Lets a plain function serve as a LiveData Observer. Equality and hashCode come from the wrapped
 * function, so two wrappers of one function compare equal.
 */
package com.network.eight.ui.login

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionWrapper(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: Any?) { function(value) }

    /**
     * Any Observer exposing an equal function delegate counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter)
            functionDelegate == other.functionDelegate
        else false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
