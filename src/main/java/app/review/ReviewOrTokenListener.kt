/*
 * Handles two kinds of task completion, chosen by index. Index 0 stores a review request's
 * ReviewInfo on the rating sheet, and any other index reports a String result to a (Boolean,
 * String) callback.
 */
package app.review

import app.core.Logger2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo

class ReviewOrTokenListener<T>(private val target: Any?, private val index: Int) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        when (index) {
            0 -> {
                val sheet = target as ContentRatingBottomSheet
                Logger2.logWithTag("REQUEST COMPLETED " + task.isSuccessful, "REVIEW")
                if (task.isSuccessful) {
                    // The result is cast to ReviewInfo, so a result of any other type fails here.
                    sheet.reviewInfo = task.result as ReviewInfo
                } else {
                    // A failed request is only logged: the exception, and also its error code when
                    // it is a ReviewException. reviewInfo is left unchanged.
                    try {
                        val exception = task.exception
                        if (exception != null) {
                            Logger2.logError(exception)
                        }
                        if (exception is ReviewException) {
                            Logger2.logWithTag("ERROR CODE " + exception.errorCode, "REVIEW")
                        }
                    } catch (e: Exception) {
                        Logger2.logError(e)
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val onComplete = target as (Boolean, String) -> Unit
                if (!task.isSuccessful) {
                    val exception = task.exception
                    if (exception != null) {
                        Logger2.logError(exception)
                    }
                    // A failure always reports false with an empty string, whether or not an
                    // exception was present.
                    onComplete.invoke(false, "")
                } else {
                    val result = task.result as String?
                    Logger2.logInfo("FCM TOKEN GENERATED")
                    // A success reports true together with the task's String result.
                    onComplete.invoke(true, result!!)
                }
            }
        }
    }
}
