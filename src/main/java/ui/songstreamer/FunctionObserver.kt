/*
 * Wraps a lambda as a lifecycle Observer that forwards each onChanged value to it. It exposes that
 * lambda as its function delegate, so it equals any Observer that is also a FunctionAdapter with
 * the same delegate, and it hashes like the lambda.
 */
package ui.songstreamer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<U>(private val function: (U?) -> (Unit)) : Observer<U?>, FunctionAdapter {
    override fun onChanged(value: U?) = function(value)

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = function.hashCode()
}
