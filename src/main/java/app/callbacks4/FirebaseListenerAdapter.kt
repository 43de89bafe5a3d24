package app.callbacks4

import com.google.firebase.storage.f_2

/**
 * Passes each value received by a straight to callback, unchanged and without a type check.
 */
class FirebaseListenerAdapter(val callback: (Any?) -> Unit) : f_2 {
    override fun a(icon: Any?) {
        callback.invoke(icon)
    }
}
