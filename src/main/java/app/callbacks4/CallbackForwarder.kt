/*
 * Forwards both RxJava consumer values and activity result booleans to one callback; a null
 * activity result throws NullPointerException.
 */
package app.callbacks4

import androidx.activity.result.ActivityResultCallback
import io.reactivex.rxjava3.functions.Consumer

class CallbackForwarder(
    private val callback: (Any?) -> Unit,
    mode: Int,
) : Consumer<Any>, ActivityResultCallback<Boolean?> {
    override fun accept(t: Any) {
        callback(t)
    }

    override fun onActivityResult(result: Boolean?) {
        callback(result!!)
    }
}
