package com.network.eight.ui.home

import androidx.lifecycle.Observer
import kotlinext.FunctionAdapter

class LiveDataObserverAdapter<T>(
    override val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Equality follows the wrapped function, so two adapters over one lambda match.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.function

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
