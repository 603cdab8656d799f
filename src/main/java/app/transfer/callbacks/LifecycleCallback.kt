package app.transfer.callbacks

/**
 * Told by BasePermissionActivity when the permissions for sending (all of them) or for receiving
 * (storage, location, write-settings) have been granted.
 */
interface LifecycleCallback {
    fun onSendPermissionGranted() {}
    fun onReceivePermissionGranted() {}
}
