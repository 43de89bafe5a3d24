/*
 * Logs upload progress as a whole percentage each time it is called with a snapshot.
 */
package app.callbacks4

import app.core.Logger2
import com.google.firebase.storage.UploadTask

object UploadProgressListener : Function1<UploadTask.TaskSnapshot, Unit> {
    override fun invoke(taskSnapshot: UploadTask.TaskSnapshot) {
        // E.g. 512 of 2048 bytes gives 25.0, logged as 25.
        val progress = 100.0 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
        val uploadProgress = progress.toInt()
        Logger2.log("Uploaded $uploadProgress%")
    }
}
