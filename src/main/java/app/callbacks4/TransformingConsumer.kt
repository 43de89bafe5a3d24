/*
 * Lets one Kotlin callback serve as both an RxJava Consumer and an RxJava Function. accept runs
 * callback through invoke and discards its return value. apply calls callback directly and casts
 * its result to SingleSource.
 */
package app.callbacks4

import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * Forwards values to [callback]; [apply] hands back the callback's result
 * as a [SingleSource].
 */
class TransformingConsumer(
    private val callback: (Any?) -> Any?,
    private val index: Int,
) : Consumer<Any>, Function<Any, SingleSource<*>> {

    override fun accept(t: Any) {
        invoke(t)
    }

    /**
     * apply ignores index and fails with an exception if callback returns null or anything that is
     * not a SingleSource.
     */
    override fun apply(t: Any): SingleSource<*> = callback(t) as SingleSource<*>

    /**
     * Index 9 has no branch of its own and falls to else, which makes the same call, so every
     * index runs callback exactly once.
     */
    private fun invoke(t: Any?): Any? = when (index) {
        0 -> callback(t)
        1 -> callback(t)
        2 -> callback(t)
        3 -> callback(t)
        4 -> callback(t)
        5 -> callback(t)
        6 -> callback(t)
        7 -> callback(t)
        8 -> callback(t)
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
