package app.share

import app.core.EncryptedPrefs
import app.core.Logger2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

// kind selects which completion this listener handles; data is that completion's input. The app
// creates the analytics client id (AppInstanceIdSetter); the completions R8 merged in beside it
// stand in TaskResultHandler.lib.kt.
class TaskResultHandler(private val data: Any?, private val kind : Int): OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
     when(kind) {
         else -> {
             if (task.isSuccessful) {
                 Logger2.log(
                     "ANALYTIC CLIENT ID " + task.result.toString() + " :: " + data as String?,
                     "FIREBASE"
                 )
                 if (data == null || task.result as String? != data) {
                     EncryptedPrefs.saveEncrypted(task.result as String?,"firebaseAnalyticClientId")
                 }
             }
         }
     }
    }
}
