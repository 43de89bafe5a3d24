/*
 * Logs under the USER tag whether the completed task succeeded; a failed task's exception is not
 * logged.
 */
package app.sharing

import app.core.Logger2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UserUpdateListener : OnCompleteListener<Void> {

    override fun onComplete(it: Task<Void>) {
        if (it.isSuccessful) Logger2.log("Updated user data in firebase", "USER")
        else Logger2.log("FAILED USER UPDATE in firebase", "USER")
    }

}
