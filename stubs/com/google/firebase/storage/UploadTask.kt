// Stand-in for Cloud Storage's UploadTask and OnProgressListener (com.google.firebase:firebase-storage,
// not served here): the file write of StorageReference.putBytes as a Task, with its progress.
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

/**
 * Wraps the Task that StorageReference.putBytes completes and passes every listener and state
 * query to it; progress is heard only on success, whereas the SDK reports it as bytes go.
 */
class UploadTask internal constructor(private val task: Task<TaskSnapshot>) : Task<UploadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    /** The bytes go in one write, so the listener hears once, on the main thread, when all are written. */
    fun addOnProgressListener(listener: OnProgressListener<in TaskSnapshot>) =
        apply { task.addOnSuccessListener { listener.onProgress(it) } }

    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>) =
        apply { task.addOnSuccessListener(activity, listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>) =
        apply { task.addOnSuccessListener(executor, listener) }
    override fun addOnFailureListener(listener: OnFailureListener) = apply { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener) =
        apply { task.addOnFailureListener(activity, listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) =
        apply { task.addOnFailureListener(executor, listener) }
    override fun <R> continueWithTask(continuation: Continuation<TaskSnapshot, Task<R>>) = task.continueWithTask(continuation)
    override fun getException() = task.exception
    override fun getResult(): TaskSnapshot = task.result
    override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)
    override fun isCanceled() = task.isCanceled
    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
}

fun interface OnProgressListener<ProgressT> {
    fun onProgress(snapshot: ProgressT)
}
