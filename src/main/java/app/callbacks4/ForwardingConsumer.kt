package app.callbacks4

import Kc.e_2
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * One callback serves as both an Rx Consumer and a Function.
 */
class ForwardingConsumer(val kind: Int, val callback: (Any?) -> Any?) : Consumer<Any?>,
    Function<Any?, e_2> {
    override fun accept(t: Any?) { callback(t) }
    /**
     * If the callback returns something other than e_2, this cast throws ClassCastException when
     * apply runs.
     */
    override fun apply(t: Any?): e_2 = callback(t) as e_2
}
