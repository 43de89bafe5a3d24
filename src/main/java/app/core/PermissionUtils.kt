/*
 * Checks whether an app is installed through the package manager, and whether permissions are
 * granted through the permission system. The checks are extensions on Context and Fragment, and
 * hasPermissions applies hasPermission to each entry of an array.
 */
package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Permission and installed-package checks.
 */
object PermissionUtils {
    /**
     * A null name or a NameNotFoundException gives false; any other lookup gives true.
     */
    fun Context.isPackageInstalled(packageName: String?): Boolean =
            packageName?.let {
                try {
                    packageManager.getApplicationInfo(packageName, 0).enabled
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            } ?: false

    fun Context.hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /** True when every one of [permissions] is granted. */
    fun hasPermissions(context: Context, permissions: Array<String>) = permissions.all { context.hasPermission(it) }

    /**
     * The check uses the given context rather than the fragment's own.
     */
    fun Fragment.hasNotificationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
    }

    fun Fragment.fragmentHasPermission(permission: String): Boolean {
        // Returns whether the system suggests showing a rationale before requesting this
        // permission again.
        return shouldShowRequestPermissionRationale(permission)
    }
}
