package tasks

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

/** Goes on from a finished upload to the download URL of [reference]; a failed upload passes its error on. */
class StorageContinuation(private val reference: StorageReference, private val type: Int) :
    Continuation<UploadTask.TaskSnapshot, Task<Uri>> {

    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        task.exception?.let { throw it }
        return reference.downloadUrl
    }
}
