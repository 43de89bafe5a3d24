package app.recyclerview.diff

/**
 * Host of a CustomDialogFragment, told when its positive button is pressed.
 */
interface ActionCallback {
    fun onAction()
}
