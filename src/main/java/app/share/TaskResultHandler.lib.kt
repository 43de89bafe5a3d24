package app.share

// R8 merged this Firebase Messaging completion into TaskResultHandler: it calls an internal of the
// messaging library by its renamed name (J_2), which has no public counterpart; the served library does
// this work. The share templates' completion stands in TaskResultHandler.kt. Not compiled (README).

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.J_2

class TaskResultHandlerLibraryParts(private val data: Any?, private val kind : Int) {
    fun onComplete(task: Task<Any?>) {
     when(kind) {
         1 -> {
             val intent = data as Intent?
             J_2.b(intent)
         }
     }
    }
}
