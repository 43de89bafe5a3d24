/*
 * Wraps a function of Int? as a LiveData Observer and passes each value to it unchanged.
 */
package com.network.eight.ui.home.web

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class WebObserver(private val function: (Int?) -> Unit) : Observer<Int?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Int?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode follow the wrapped function, so two wrappers of one function are
        // equal.
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
