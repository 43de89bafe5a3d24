/*
 * Base screen for the app's host activities: it shows the subclass's root view and then lets the
 * subclass set itself up, in that order. It also owns one multiple-permission request launcher.
 * The launcher turns the system's per-permission answers into one overall status and passes it to
 * the activity itself when the activity implements the callback. It can also open the app's system
 * settings page.
 */
package dl

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.core.PermissionStatus
import sk.PermissionResultCallback

/**
 * Base of the host screens: shows [rootView], then [setupView]. Runtime permissions asked through
 * [permissionLauncher] are answered to the activity when it is a [PermissionResultCallback].
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Must already be usable when onCreate runs, because it is passed to setContentView there.
     */
    abstract val rootView: View

    abstract fun setupView()

    /** The permissions of the running request. */
    var pendingPermissions: Array<String> = arrayOf()

    /**
     * Registered as a field initializer, so the registration happens while the activity is being
     * constructed. Set pendingPermissions before each launch: the callback reports that array, not
     * the keys of the result.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val denied = result.filterValues { !it }.keys
            val status = when {
                // An empty answer to a non-empty request counts as a plain denial, not as a grant.
                result.isEmpty() && pendingPermissions.isNotEmpty() -> PermissionStatus.DENIED
                denied.isEmpty() -> PermissionStatus.GRANTED
                // If the system would still show a rationale for any denied permission, it can be
                // asked again. Example: CAMERA denied with no rationale available gives
                // PERMANENTLY_DENIED.
                denied.any { shouldShowRequestPermissionRationale(it) } -> PermissionStatus.DENIED
                else -> PermissionStatus.PERMANENTLY_DENIED
            }
            (this as? PermissionResultCallback)?.onPermissionResult(ArrayList(pendingPermissions.toList()), status)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before setupView, so setup code can reach the inflated views.
        setContentView(rootView)
        setupView()
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun setChildContainerVisible(visible: Boolean) {}

    /**
     * Opens this app's own details page in system settings, where the user can change permissions
     * themselves.
     */
    fun openAppSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }
}
