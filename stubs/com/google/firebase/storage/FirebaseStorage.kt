// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served here):
// each object is a file under the app's files dir, and its download URL is that file's file:// Uri.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Executors

class FirebaseStorage private constructor(internal val root: File) {
    val reference get() = StorageReference(this, "")

    companion object {
        private val defaultInstance by lazy {
            FirebaseStorage(File(FirebaseApp.getInstance().applicationContext.filesDir, "firebase-storage"))
        }

        /** Uploads are written one at a time, off the calling thread. */
        internal val executor = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun getInstance() = defaultInstance
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {
    private val file get() = File(storage.root, path)

    fun child(pathString: String) =
        StorageReference(storage, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Replaces the object with [bytes]. */
    fun putBytes(bytes: ByteArray): UploadTask {
        val source = TaskCompletionSource<UploadTask.TaskSnapshot>()
        FirebaseStorage.executor.execute {
            try {
                file.parentFile?.mkdirs()
                file.writeBytes(bytes)
                source.setResult(UploadTask.TaskSnapshot(bytes.size.toLong(), bytes.size.toLong()))
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return UploadTask(source.task)
    }

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file))
        else Tasks.forException(FileNotFoundException("Object does not exist at location."))
}
