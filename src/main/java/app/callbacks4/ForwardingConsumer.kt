package app.callbacks4

import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * One callback serves as both an Rx Consumer and a Function.
 */
class ForwardingConsumer(val kind: Int, val callback: (Any?) -> Any?) : Consumer<Any>,
    Function<Any, SingleSource<*>> {
    override fun accept(t: Any) { callback(t) }
    /**
     * If the callback returns something other than a SingleSource, this cast throws ClassCastException when
     * apply runs.
     */
    override fun apply(t: Any): SingleSource<*> = callback(t) as SingleSource<*>
}
