/*
 * Handles a task completion in one of two ways: for index 0 it logs the outcome and dismisses the
 * rating sheet, and for any other index it cancels a scheduled future without interrupting it.
 */
package app.review

import app.core.Logger2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.ScheduledFuture

class FlowCompleteListener<T>(private val target: Any?, private val index: Int) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        when (index) {
            0 -> {
                val sheet = target as ContentRatingBottomSheet
                Logger2.logWithTag("FLOW COMPLETE " + task.isSuccessful, "REVIEW")
                // The sheet is dismissed whether or not the flow succeeded.
                sheet.dismiss()
            }
            else -> {
                (target as ScheduledFuture<*>).cancel(false)
            }
        }
    }
}
