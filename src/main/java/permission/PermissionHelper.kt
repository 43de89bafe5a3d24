package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.core.PermissionStatus

/**
 * Holds the launchers of one runtime permission request: [requester] asks for [permission],
 * [launcher] opens the app settings. Both report to the listener; create it before the activity
 * starts.
 */
class PermissionHelper(activity: AppCompatActivity, listener: PermissionResultListener) {

    var permission: String = ""

    val context: Context = activity

    /** A denial that still allows a rationale is DENIED, one without it PERMANENTLY_DENIED. */
    val requester: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val result = when {
                granted -> PermissionStatus.GRANTED
                activity.shouldShowRequestPermissionRationale(permission) -> PermissionStatus.DENIED
                else -> PermissionStatus.PERMANENTLY_DENIED
            }
            listener.onPermissionResult(arrayListOf(permission), result)
        }

    /** Back from the settings page only a granted permission is reported. */
    val launcher: ActivityResultLauncher<android.content.Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionResult(arrayListOf(permission), PermissionStatus.GRANTED)
            }
        }
}
