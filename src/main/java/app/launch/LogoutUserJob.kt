package app.launch

import app.core.listenerRegistration
import app.core.Logger2.logException
import app.core.EncryptedPrefs.putBoolean2
import app.core.EncryptedPrefs.saveEncrypted
import app.downloads.DownloadManager
import app.model.stats.AppPreferences
import app.session.SessionManager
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
        try {
            val context = viewModel.application
            // The database is obtained before anything is cleared, so if building it throws,
            // preferences and session stay untouched.
            val database = EightDatabase.INSTANCE ?: synchronized(EightDatabase.LOCK) {
                EightDatabase.INSTANCE
                    ?: EightDatabase.buildDatabase(context).also { EightDatabase.INSTANCE = it }
            }
            AppPreferences.instance.edit().clear().apply()
            listenerRegistration?.remove()
            putBoolean2("isLoggedOutUser", true)
            // Each credential is re-saved only if its holder is non-null.
            amazonSecretHolder.element?.saveEncrypted("amazonSecret")
            amazonAccessHolder.element?.saveEncrypted("amazonAccess")
            putBoolean2("tooltipShown", true)
            SessionManager.get().clear()
            DownloadManager.get().cancelAll()
            database.clearAllTables()
        } catch (exception: Exception) {
            logException(exception)
        } finally {
            // Runs even after an exception, so logout always completes on the main thread.
            scope.launch(Dispatchers.Main) {
                viewModel.eventLiveData.onLogoutComplete(forceLogout)
            }
        }
    }
}
