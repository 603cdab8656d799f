package app.transfer.callbacks

/**
 * Told when the files picked for sending have been gathered (false: nothing was selected).
 */
interface DeviceSwitchCallback {
    fun onFilesFetched(success: Boolean)
}
