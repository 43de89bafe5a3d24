package app.crashlytics.util

import android.util.Log
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ExecutorService

/**
 * Holds the task queues that work is run on.
 */
internal class TaskExecutors(
    backgroundExecutorService: ExecutorService,
    blockingExecutorService: ExecutorService,
) {

  /**
   * Background work queue. It shares its executor with the fallback queue, so both run on the same
   * threads.
   */
  val backgroundTasks: ExecutorTasks = ExecutorTasks(backgroundExecutorService)

  /** A second queue on the background executor. */
  private val fallbackBackgroundTasks: ExecutorTasks = ExecutorTasks(backgroundExecutorService)

  /** Tasks that run on the blocking executor. */
  val blockingTasks: ExecutorTasks

  init {
    Tasks.forResult<Any>(null)
    blockingTasks = ExecutorTasks(blockingExecutorService)
  }

  companion object {

    private fun currentThreadName(): String = Thread.currentThread().name

    @JvmStatic
    fun logNonBackgroundThread() {
      // Any thread whose name lacks the background-thread marker counts as non-background.
      if (!currentThreadName().contains("Firebase Background Thread #")) {
        val message = NonBackgroundThreadMessage.message()
        // Nothing is logged unless debug logging is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
          Log.d("FirebaseCrashlytics", message, null)
        }
      }
    }
  }
}
