package sk

import app.core.PermissionStatus

/** Receives the answer to a runtime permission request. */
interface PermissionResultCallback {
    fun onPermissionResult(permissions: ArrayList<String>, result: PermissionStatus)
}

/** The host of a permission rationale dialog: asks for the permissions once the user agrees. */
interface PermissionRationaleCallback {
    fun onPermissionRationaleConfirmed()
    fun launchPermissionRequest()
}

/** Refreshes the station list once a station was sent for verification. */
interface StationVerificationCallback {
    fun refreshAfterVerification()
}
