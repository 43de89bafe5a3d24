package app.launch

import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.SnapshotListenerHolder
import app.model.stats.AppPreferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.logoutUserCoroutine(
    viewModel: DeepLinkViewModel,
    secretKey: Ref.ObjectRef<String?>,
    accessKey: Ref.ObjectRef<String?>,
    clearAllFlag: Boolean
) {
    try {
        // The steps run in order; a throw skips everything after it and goes straight to the log.
        AppPreferences.instance.edit().clear().apply()
        viewModel.notificationListener?.remove()
        SnapshotListenerHolder.registration?.remove()
        EncryptedPrefs.putBoolean2("isLoggedOutUser", true)
        // The key values are written to encrypted storage after the preference clear above.
        secretKey.element?.let { secretAccessKeyValue ->
            EncryptedPrefs.saveEncrypted(
                secretAccessKeyValue,
                "amazonSecret"
            )
        }
        accessKey.element?.let { accessKeyValue ->
            EncryptedPrefs.saveEncrypted(
                accessKeyValue,
                "amazonAccess"
            )
        }
        EncryptedPrefs.putBoolean2("tooltipShown", true)
        g9.b_2.a().g()
        q6.k_2.b.a().a()
        viewModel.database.d()
        // Count the message and post it to the download manager's handler
        val downloadManager = viewModel.downloadTracker.downloadManager
        downloadManager.f++
        downloadManager.c.obtainMessage(9).sendToTarget()
    } catch (e: Exception) {
        Logger2.logException(e)
    } finally {
        // Running from finally on the main dispatcher, the alert fires whether or not a step above
        // threw.
        run {
            launch(Dispatchers.Main) {
                viewModel.alertEvent.j(clearAllFlag)
            }
        }
    }

}
