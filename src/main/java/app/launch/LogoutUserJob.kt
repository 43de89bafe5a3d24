/*
 * Signs the user out by clearing app preferences, removing the snapshot listener registration,
 * signing out of Firebase, removing all downloads and clearing every database table. The Amazon
 * values held by the caller are written back, and the view model always receives the forceLogout
 * flag at the end.
 */
package app.launch

import app.core.SnapshotListenerHolder
import app.core.Logger2.logException
import app.core.EncryptedPrefs.putBoolean
import app.core.EncryptedPrefs.saveEncrypted
import app.download.DownloadUtil
import app.model.stats.AppPreferences
import com.google.firebase.auth.FirebaseAuth
import com.network.eight.database.EightDatabase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogoutUserJob(
    private val viewModel: LaunchViewModel,
    private val amazonSecretHolder: Ref.ObjectRef<String?>,
    private val amazonAccessHolder: Ref.ObjectRef<String?>,
    private val forceLogout: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The steps run in order and any exception skips all later ones, so a failing sign-out
        // leaves downloads and tables in place.
        try {
            val context = viewModel.appContext
            val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                EightDatabase.instance
                    ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
            }
            AppPreferences.instance.edit().clear().apply()
            SnapshotListenerHolder.registration?.remove()
            putBoolean("isLoggedOutUser", true)
            amazonSecretHolder.element?.let { saveEncrypted(it, "amazonSecret") }
            amazonAccessHolder.element?.let { saveEncrypted(it, "amazonAccess") }
            putBoolean("tooltipShown", true)
            FirebaseAuth.getInstance().signOut()
            DownloadUtil.getDownloadManager(context).removeAllDownloads()
            database.clearAllTables()
        } catch (exception: Exception) {
            logException(exception)
        } finally {
            // Posted on the main dispatcher because LiveData.setValue must run on the main thread,
            // and it runs whether or not the steps above failed.
            scope.launch(Dispatchers.Main) {
                viewModel.eventLiveData.setValue(forceLogout)
            }
        }
    }
}
