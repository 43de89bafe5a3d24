/*
 * Adapts a plain function into a LiveData Observer that forwards each new value to it. Equality
 * and hashCode follow the wrapped function, so two wrappers around the same function compare
 * equal.
 */
package com.network.eight.ui.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class HomeActivityObserverWrapper(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        val thisFun = functionDelegate
        val thatFun = (other as? FunctionAdapter)?.functionDelegate
        // Equal only to another Observer that also exposes a function delegate equal to this
        // one's.
        return other is Observer<*> && thatFun != null && thisFun == thatFun
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
