/*
 * Wraps a Kotlin lambda as an RxJava Consumer, handing each emitted item to it.
 */
package app.callbacks4

import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Lambda

class ConsumerAdapter(lambda: Lambda<*>, val kind: Int) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    val callback = lambda as (Any?) -> Any?
    override fun accept(t: Any) { callback(t) }
}
