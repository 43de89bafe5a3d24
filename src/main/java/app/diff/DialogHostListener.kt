package app.diff

/** The activity hosting a permission dialog; it asks for the permission the dialog explains. */
interface DialogHostListener {
    fun requestBluetoothPermission()
}
