package app.recyclerview.diff

/**
 * Host of a LoadingDialog, told when the user cancels it.
 */
interface DismissCallback {
    fun onCancelled()
}
