/*
 * Logs the user out by clearing the app preferences, detaching two Firestore listeners, signing
 * out of Firebase and the Truecaller SDK, emptying the database and removing all downloads. The
 * work runs on the calling thread. The receiver scope is used only to report clearAllFlag to
 * alertEvent on the main dispatcher.
 */
package app.launch

import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.SnapshotListenerHolder
import app.download.DownloadUtil
import com.google.firebase.auth.FirebaseAuth
import com.truecaller.android.sdk.oAuth.TcSdk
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
        AppPreferences.instance.edit().clear().apply()
        viewModel.notificationListener?.remove()
        SnapshotListenerHolder.registration?.remove()
        EncryptedPrefs.putBoolean("isLoggedOutUser", true)
        // Each key is stored encrypted only when it is present, and a null key writes nothing.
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
        EncryptedPrefs.putBoolean("tooltipShown", true)
        FirebaseAuth.getInstance().signOut()
        TcSdk.clear()
        viewModel.database.clearAllTables()
        // Remove every download and its files
        DownloadUtil.getDownloadManager(viewModel.getApplication()).removeAllDownloads()
    } catch (e: Exception) {
        Logger2.logException(e)
    } finally {
        run {
            launch(Dispatchers.Main) {
                viewModel.alertEvent.setValue(clearAllFlag)
            }
        }
    }

}
