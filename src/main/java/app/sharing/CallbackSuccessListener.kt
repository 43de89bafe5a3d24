/*
 * Passes a task's success result unchanged to callback; kind is not read here.
 */
package app.sharing

import com.google.android.gms.tasks.OnSuccessListener

class CallbackSuccessListener(val kind: Int, val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        callback(result)
    }
}
