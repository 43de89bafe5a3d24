/*
 * Wraps a function of GeneralResponse? as a LiveData Observer and passes each value to it
 * unchanged, including null.
 */
package com.network.eight.ui.onboarding

import androidx.lifecycle.Observer
import com.network.eight.model.GeneralResponse
import kotlin.jvm.internal.FunctionAdapter

class OnBoardingObserver(private val function: (GeneralResponse?) -> Unit) : Observer<GeneralResponse?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: GeneralResponse?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode follow the wrapped function, so two wrappers around the same
        // function count as equal.
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
