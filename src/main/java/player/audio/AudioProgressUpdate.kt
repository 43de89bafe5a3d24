/*
 * Records playback progress for the audio item at the view model's current index. On the IO
 * dispatcher it gets or builds the shared database, and if that item's songId exists in the
 * directory-type DAO it stores the progress and posts the songId and progress pair to
 * AppSession.optionFlow; otherwise it only logs.
 */
package player.audio

import android.content.Context
import app.core.AppSession
import app.core.Logger
import com.network.eight.database.EightDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateAudioProgress(
    context: Context,
    viewModel: PlaybackViewModel,
    progress: Int,
) = withContext(Dispatchers.IO) {
    // Lazily create the shared database instance with double-checked locking.
    val eightDb = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
        EightDatabase.instance ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
    }
    // The item is looked up again by currentIndex on each access, so each step reads whichever
    // item sits at that index when it runs.
    if (eightDb.getDirectoryTypeDao().exists(AppSession.audioList[viewModel.currentIndex].songId)) {
        eightDb.getDirectoryTypeDao().updateProgress(AppSession.audioList[viewModel.currentIndex].songId, progress, false)
        AppSession.optionFlow.postValue(
            Pair(
                AppSession.audioList[viewModel.currentIndex].songId,
                progress
            )
        )
        Logger.log(AppSession.audioList[viewModel.currentIndex].toString(), "AudioProgress")
    } else {
        Logger.log("Episode Does Not Exist", "Audio Progress Update")
    }
}
