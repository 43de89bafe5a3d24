package app.callbacks4

import com.google.firebase.storage.OnProgressListener

/**
 * Passes each progress snapshot straight to callback, unchanged and without a type check.
 */
class FirebaseListenerAdapter(val callback: (Any?) -> Unit) : OnProgressListener<Any?> {
    override fun onProgress(snapshot: Any?) {
        callback.invoke(snapshot)
    }
}
