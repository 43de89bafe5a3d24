/*
 * Adapts a Kotlin callback into an RxJava Consumer: accept passes each value straight to callback.
 * The when on index has a branch per number, but every branch, else included, makes the same call,
 * so the result is the same whatever index holds.
 */
package app.callbacks4

import io.reactivex.rxjava3.functions.Consumer

/** Forwards every value to [callback]; [index] tells the call sites apart. */
class ConsumerWrapper(
    private val callback: (Any?) -> Unit,
    private val index: Int,
) : Consumer<Any> {
    /**
     * The parameter is a non-null Any, while callback takes Any?, so the value is widened with no
     * check or conversion.
     */
    override fun accept(t: Any) {
        when (index) {
            0 -> callback(t)
            1 -> callback(t)
            2 -> callback(t)
            3 -> callback(t)
            4 -> callback(t)
            5 -> callback(t)
            6 -> callback(t)
            7 -> callback(t)
            8 -> callback(t)
            9 -> callback(t)
            10 -> callback(t)
            11 -> callback(t)
            12 -> callback(t)
            13 -> callback(t)
            14 -> callback(t)
            15 -> callback(t)
            16 -> callback(t)
            17 -> callback(t)
            18 -> callback(t)
            19 -> callback(t)
            20 -> callback(t)
            21 -> callback(t)
            22 -> callback(t)
            23 -> callback(t)
            24 -> callback(t)
            25 -> callback(t)
            26 -> callback(t)
            27 -> callback(t)
            28 -> callback(t)
            else -> callback(t)
        }
    }
}
