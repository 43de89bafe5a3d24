/*
 * Adapts a one-argument function into a LiveData observer that passes each changed value to that
 * function.
 */
package app.callbacks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserverWrapper(private val function: Function1<Any, Unit>) : Observer<Any>,
  FunctionAdapter {
  override fun getFunctionDelegate(): Function1<Any, Unit> = function

  override fun onChanged(value: Any) {
    function.invoke(value)
  }

  // Equal to any other observer adapter that wraps the same function
  override fun equals(other: Any?): Boolean {
    var isEqual: Boolean=false
    if(other is Observer<*>)
      // Equality and hashCode both follow the wrapped function, so two wrappers of the same
      // function behave as one key.
      isEqual = other is FunctionAdapter && function == other.functionDelegate
    return isEqual
  }

  override fun hashCode(): Int {
    return function.hashCode()
  }
}
