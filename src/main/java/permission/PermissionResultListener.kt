package permission

import app.core.PermissionStatus

/** Receives the outcome of a [PermissionHelper] request. */
interface PermissionResultListener {
    fun onPermissionResult(permissions: ArrayList<String>, result: PermissionStatus)
}
