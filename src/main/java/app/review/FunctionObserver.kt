/*
 * Adapts a Kotlin function to a LiveData Observer and passes each changed value straight to it.
 */
package app.review

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T :Any?>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality follows the wrapped function, so two observers around equal functions compare
     * equal. hashCode uses the same function, so it stays consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        var equal = false

        if (other is Observer<*> && other is FunctionAdapter) {
            val otherFun = other.functionDelegate

            equal = (function == otherFun)
        }

        return equal
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
