package playback

/** Checks BLUETOOTH_CONNECT before playback starts. */
interface BluetoothCheckListener {
    fun checkBluetoothPermission()
}
