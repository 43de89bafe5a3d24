package app.callbacks

import androidx.lifecycle.z_2
import od.h_2
import kotlin.jvm.functions.Function1

class LiveDataObserverAdapter(
    private val function: Function1<Any?, Unit>
) : z_2<Any?>,
    h_2 {
    override fun a(): Function1<*, *> = function

    override fun b(t: Any?) {
        function(t)
    }

    /**
     * Equality and hashCode both follow the wrapped function, so two adapters around one lambda
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is z_2<*> && other is h_2 && function == other.a()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
