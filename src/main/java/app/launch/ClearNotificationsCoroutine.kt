/*
 * Removes continue-listening entries older than one day. It computes a cutoff of now minus one day
 * and passes its millisecond time to the DAO's deleteBefore.
 */
package app.launch

import com.network.eight.database.EightDatabase
import java.util.Calendar
import app.core.Logger2
import app.core.TimeUtils

class ClearNotificationsCoroutine(private val viewModel: LaunchViewModel) {
    fun run() {
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_WEEK, -1) }
        Logger2.log("YESTERDAY: ${TimeUtils.formatDate(yesterday.timeInMillis)}")
        val context = viewModel.appContext
        // Reuses the shared database or builds it under EightDatabase.lock. The second null check
        // stops two threads that both saw null from each building and storing one.
        val eightDB = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
            EightDatabase.instance ?: EightDatabase.Companion.buildDatabase(context).also {
                EightDatabase.instance = it
            }
        }
        eightDB.getContinueListeningDao()
            .deleteBefore(yesterday.timeInMillis)
    }
}
